/*
 * Shows one adjustment seek bar whose visibility, bidirectional mode, progress and bottom margin
 * follow whichever effect category and item is currently selected. The constructor inflates the
 * layout and requires its seekbar child. It takes the shared EffectSettingsManager and
 * CameraViewModel instances and sends seek bar input to a BeautyCameraSeekbarListener. It then
 * subscribes observers to selection events on LiveEventBus, and each observer calls refresh.
 * refresh reads the selected tab from CameraViewModel, reads the matching selection and intensity
 * from EffectSettingsManager, and writes the result into the bar and the panel's layout params.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import app.media.util.DeviceUtils;
import app.ui.binding.SeekBarPanelBinding2;
import app.media.BeautyItemRegistry;
import app.media.ShapeTable;
import app.beauty.adjust.BeautyCameraSeekbarListener;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class BeautyCameraSeekbarView extends FrameLayout {
    public final EffectSettingsManager beautyManager;
    public final CameraViewModel stateManager;
    /**
     * Keyed by the event class's toString(), which is the same string used as the LiveEventBus
     * channel name, so each entry pairs a channel with the observer subscribed to it.
     */
    public Map<String, Observer> observers = new HashMap<>();
    public final SeekBarPanelBinding2 binding;

    public BeautyCameraSeekbarView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setTag("BeautyCameraSeekbarView");
        setClickable(true);
        setFocusable(true);

        // With this view passed as the root, the layout is attached to this FrameLayout and the
        // returned view is the root, so binding.rootView below refers to this panel.
        View rootView = inflate(context, R.layout.view_beauty_camera_seekbar, this);
        AdjustSeekBar seekBar = (AdjustSeekBar) rootView.findViewById(R.id.seekbar);
        // Fails fast with the resource name if the layout has no seekbar child, rather than
        // failing later on a null binding field.
        if (seekBar == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.seekbar);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new SeekBarPanelBinding2(rootView, seekBar);

        beautyManager = EffectSettingsManager.getInstance();
        stateManager = CameraViewModel.getInstance();

        binding.seekBar.setSeekBarElevation(2);
        binding.seekBar.setTrackDrawable(R.drawable.drawable_cam_adjust_seek_bar);
        binding.seekBar.setThumbDrawable(R.drawable.cam_bar_btn_control);
        binding.seekBar.setCenterPointDrawable(R.drawable.cam_bar_icon_center);

        // User drags are handled by BeautyCameraSeekbarListener, which receives this view; this
        // class itself only pushes state into the bar.
        binding.seekBar.setSeekBarListener(new BeautyCameraSeekbarListener(this));


        // states
        Observer tabChangeObserver = event -> {
            refresh();
        };
        observers.put(SelectedTabChangeEvent.class.toString(), tabChangeObserver);
        // Sticky observation replays the last event already posted on the channel, so the bar gets
        // its first refresh during construction; observeForever is not tied to a lifecycle, so the
        // subscription stays until it is removed.
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeStickyForever(tabChangeObserver);
        Observer styleGroupChangeObserver = event -> {
            refresh();
        };
        observers.put(SelectedStyleGroupEvent.class.toString(), styleGroupChangeObserver);
        LiveEventBus.get(SelectedStyleGroupEvent.class.toString()).observeStickyForever(styleGroupChangeObserver);
        Observer styleObserver = event -> {
            refresh();
        };
        observers.put(SelectedStyleEvent.class.toString(), styleObserver);
        LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(styleObserver);
        Observer beautyObserver = event -> {
            refresh();
        };
        observers.put(SelectedBeautyEvent.class.toString(), beautyObserver);
        LiveEventBus.get(SelectedBeautyEvent.class.toString()).observeStickyForever(beautyObserver);
        Observer shapeGroupObserver = event -> {
            refresh();
        };
        observers.put(SelectedShapeGroupEvent.class.toString(), shapeGroupObserver);
        // The shape channels use plain observeForever, so shape events posted before this view
        // existed are not replayed; only later ones trigger refresh.
        LiveEventBus.get(SelectedShapeGroupEvent.class.toString()).observeForever(shapeGroupObserver);
        Observer shapeObserver = event -> {
            refresh();
        };
        observers.put(SelectedShapeEvent.class.toString(), shapeObserver);
        LiveEventBus.get(SelectedShapeEvent.class.toString()).observeForever(shapeObserver);
        Observer filterObserver = event -> {
            refresh();
        };
        observers.put(SelectedFilterEvent.class.toString(), filterObserver);
        LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(filterObserver);
        Observer cosmeticObserver = event -> {
            refresh();
        };
        observers.put(SelectedCosmeticEvent.class.toString(), cosmeticObserver);
        LiveEventBus.get(SelectedCosmeticEvent.class.toString()).observeStickyForever(cosmeticObserver);
        Observer cosmeticGroupObserver = event -> {
            refresh();
        };
        observers.put(SelectedCosmeticGroupEvent.class.toString(), cosmeticGroupObserver);
        LiveEventBus.get(SelectedCosmeticGroupEvent.class.toString()).observeStickyForever(cosmeticGroupObserver);


        // Only intensity updates whose updatedId equals -2 cause a refresh; events carrying any
        // other id are ignored by this view.
        Observer updateEventObserver = event -> {
            final int eventFlag = -2;
            if (((CosmeticIntensityUpdateEvent) event).updatedId == eventFlag) {
                refresh();
            }
        };
        observers.put(CosmeticIntensityUpdateEvent.class.toString(), updateEventObserver);
        LiveEventBus.get(CosmeticIntensityUpdateEvent.class.toString()).observeStickyForever(updateEventObserver);

    }

    /**
     * Derives the bar's state from the selected tab; visible stays false unless that tab has a
     * valid current selection, so a missing or unknown selection hides the bar.
     */
    public final void refresh(){
        Integer selectedTab = stateManager.selectedTab.getValue();
        // With no tab selected, the bar is hidden and progress, direction and margin keep their
        // previous values.
        if (selectedTab == null) {
            binding.seekBar.setVisibility(INVISIBLE);
            return;
        }

        // Tabs 2 and 5, and any tab value not handled below, keep this 255 dp bottom margin; tabs
        // 1, 3 and 4 use 215 dp.
        int margin = 255; // dp
        boolean visible = false;
        // Stays 0.0 when there is no valid selection, so the hidden bar is also reset to zero
        // progress.
        Double progress = 0.0;
        boolean bidirection = false;

        switch (selectedTab) {
            case 1:
                Long id = beautyManager.styleSelection.getValue();
                if (id != null && beautyManager.findStyleById(id) != null) {
                    visible = true;
                    progress = beautyManager.styleIntensity.getValue().doubleValue();
                    if (progress == null) progress = 0.0;
                }
                margin = 215;
                break;
            case 2:
                Integer selectedBeautyId = beautyManager.beautySelection.getValue();
                // The registry lookup checks that the selected id still maps to a known item
                // before its intensity is read.
                if (selectedBeautyId != null && BeautyItemRegistry.getItemById(selectedBeautyId) != null) {
                    visible = true;
                    BeautyItem beauty = BeautyItemRegistry.getItemById(selectedBeautyId);
                    // Intensities are stored per item id; an id with no entry yields null, which
                    // becomes 0.0.
                    progress = beautyManager.beautyIntensities.getValue().get(beauty.getId());
                    if (progress == null) progress = 0.0;

                    // Only the beauty and shape tabs can make the bar bidirectional, and only when
                    // the item says so; the other tabs leave it false.
                    bidirection = beauty.getBidirection();
                }
                break;
            case 3: // shape
                Integer shapeId = beautyManager.getSelectedShapeValue();
                if (shapeId != null && ShapeTable.findShapeById(shapeId) != null) {
                    visible = true;
                    ShapeItem shape = ShapeTable.findShapeById(shapeId);
                    progress = beautyManager.shapeIntensities.getValue().get(shape.getId());
                    if (progress == null) progress = 0.0;
                    bidirection = shape.getBidirection();
                }
                margin = 215;
                break;
            case 4: // filter
                Long filterId = beautyManager.filterSelection.getValue();
                if (filterId != null && beautyManager.findFilterById(filterId) != null) {
                    visible = true;
                    progress = beautyManager.filterIntensity.getValue().doubleValue();
                    if (progress == null) progress = 0.0;
                }
                margin = 215;
                break;
            case 5: // cosmetic
                int cosmeticId = beautyManager.getSelectedCosmeticValue();
                Integer groupId = beautyManager.cosmeticGroupSelection.getValue();

                // Shown only for a positive cosmetic id with a selected group; the intensity map
                // is keyed by group id, not by cosmetic id.
                if (cosmeticId > 0 && groupId != null) {
                    visible = true;
                    Double intensityConfig = beautyManager.cosmeticIntensities.getValue().get(groupId);
                    if (intensityConfig == null) intensityConfig = 0.0;
                    progress = intensityConfig;
                }
                break;
        }
        boolean finalBidirection = bidirection;
        binding.seekBar.setBidirectional(finalBidirection);
        // Math.round on the Double returns a long, which is narrowed to int; for example, 49.5
        // becomes 50 and 49.4 becomes 49.
        binding.seekBar.setProgress((int) Math.round(progress));
        binding.seekBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        binding.seekBar.requestLayout();

        // If the panel has no layout params yet, fresh 250 x 30 dp ConstraintLayout params are
        // created; existing params are reused so that only the bottom margin changes.
        ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams)binding.rootView.getLayoutParams();
        if (null == rootParams){
            rootParams = new ConstraintLayout.LayoutParams(
                    DeviceUtils.dpToPxWithContext(250, getContext()),
                    DeviceUtils.dpToPxWithContext(30, getContext())
            );
        }
        // The margin is converted from dp to px on every refresh; for example, on tab 1 it becomes
        // 215 dp expressed in device pixels.
        rootParams.bottomMargin = DeviceUtils.dpToPxWithContext(margin, getContext());
        binding.rootView.setLayoutParams(rootParams);
    }
}
