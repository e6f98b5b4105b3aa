/*
 * A bottom-panel view that inflates its layout, checks that every required child exists and builds
 * a binding from them, or throws naming the first missing id. It then wires tab and reset clicks
 * to the callback and subscribes to view-model observables and LiveEventBus events. A ratio of 0
 * switches the panel to its full_screen background and dark styling, and tab 5 shows the cosmetic
 * view while tab 2 shows the beauty view. After each change, the reset group is shown only while
 * the current tab's settings differ from the defaults. Clicks do nothing until setCallback
 * supplies a callback, which must also be a BeautyEventHandler.
 */
package app.beauty.adjust;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.panel.view.AdjustBeautyView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.beauty.panel.BeautyEventHandler;
import app.face.geom.FaceUtils;
import app.ui.binding.BeautyPanelBinding;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyCameraBeautyView extends ConstraintLayout {
    /**
     * Stays null until setCallback runs, so every click handler checks it; handlers cast it to
     * BeautyEventHandler, so an implementation that is not one fails with ClassCastException on
     * the first click.
     */
    public BeautyCameraBeautyView.Callback2 callback;
    /**
     * Every observer this view registers, keyed by the string form of its event class, so each
     * subscription can still be reached after the constructor returns.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    /**
     * Shared singleton; its ratio and selectedTab values drive the styling and the reset
     * visibility.
     */
    public final CameraViewModel beautyViewModel = CameraViewModel.getInstance();
    /**
     * Shared singleton that supplies the beauty selection, the beauty intensities and the
     * default-cosmetic check.
     */
    public final EffectSettingsManager cosmeticViewModel = EffectSettingsManager.getInstance();
    public final BeautyPanelBinding binding;


    public BeautyCameraBeautyView(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        setTag("BeautyCameraBeautyView");
        // Passing this as root attaches the layout to this view and returns the root, so the
        // lookups below search this view's own children.
        View view = inflate(context, R.layout.view_beauty_camera_beauty, this);
        // Id of the view being looked up, reported if it is missing from the layout
        int missingId = R.id.beauty_view;
        // Each step sets missingId before its lookup, so if a lookup returns null the exception at
        // the end names exactly that id; e.g. a missing tv_makeup leaves missingId at
        // R.id.tv_makeup.
        AdjustBeautyView beautyView = (AdjustBeautyView) view.findViewById(R.id.beauty_view);
        if (beautyView != null) {
            missingId = R.id.btn_reset;
            Group resetGroup = (Group) view.findViewById(R.id.btn_reset);
            if (resetGroup != null) {
                missingId = R.id.cosmetic_view;
                AdjustCosmeticView cosmeticView = (AdjustCosmeticView) view.findViewById(R.id.cosmetic_view);
                if (cosmeticView != null) {
                    // This id comes from a separate library's R class, not the app's.
                    missingId = com.weltetec.baseopengl.R.id.iv_back;
                    ImageView backIcon = (ImageView) view.findViewById(com.weltetec.baseopengl.R.id.iv_back);
                    if (backIcon != null) {
                        missingId = R.id.iv_reset;
                        ImageView resetIcon = (ImageView) view.findViewById(R.id.iv_reset);
                        if (resetIcon != null) {
                            missingId = R.id.tv_beauty;
                            TextView beautyText = (TextView) view.findViewById(R.id.tv_beauty);
                            if (beautyText != null) {
                                missingId = R.id.tv_makeup;
                                TextView makeupText = (TextView) view.findViewById(R.id.tv_makeup);
                                if (makeupText != null) {
                                    missingId = R.id.tv_reset;
                                    TextView resetText = (TextView) view.findViewById(R.id.tv_reset);
                                    if (resetText != null) {
                                        // The final binding field is assigned only on this fully
                                        // resolved path; every other path reaches the throw below.
                                        binding = new BeautyPanelBinding(view, beautyView, resetGroup, cosmeticView,
                                                backIcon, resetIcon, beautyText, makeupText, resetText);
                                        setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);
                                        // Same styling as onRatioChanged, applied here so the
                                        // panel is styled before any observer runs.
                                        if (beautyViewModel.ratio.getValue().intValue() == 0) {
                                            binding.root.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);
                                            binding.iconOne.setSelected(true);
                                            binding.iconTwo.setSelected(true);
                                            binding.hintText.setSelected(true);
                                            binding.beautyView.setUseDarkStyle(true);
                                            binding.cosmeticView.setUseDarkStyle(true);
                                        } else {
                                            binding.root.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);
                                            binding.iconOne.setSelected(false);
                                            binding.iconTwo.setSelected(false);
                                            binding.hintText.setSelected(false);
                                            binding.beautyView.setUseDarkStyle(false);
                                            binding.cosmeticView.setUseDarkStyle(false);
                                        }
                                        // The beauty view is always shown without its title inside
                                        // this panel.
                                        binding.beautyView.setShowTitle(false);
                                        binding.iconOne.setOnClickListener(this::onFirstTabClick);
                                        // The reset group asks the callback to reset the beauty
                                        // settings, subject to the same click throttle as the
                                        // tabs.
                                        binding.group.setOnClickListener(v -> {
                                            if (!FaceUtils.shouldAllowClick()) return;
                                            if (callback != null) {
                                                ((BeautyEventHandler) callback).resetBeauty();
                                            }
                                        });
                                        binding.valueText.setOnClickListener(this::onCosmeticTabClick);
                                        binding.titleText.setOnClickListener(this::onBeautyTabClick);
                                        // The ratio observer ignores its argument and re-reads the
                                        // ratio from the view model.
                                        observers.put(RatioChangeEvent.class.toString(), beautyViewModel.ratio.observeStickyForever(this::onRatioChanged));
                                        observers.put(SelectedBeautyEvent.class.toString(), cosmeticViewModel.beautySelection.observeStickyForever(selectedBeautyEvent -> onSelectedBeautyChanged()));
                                        observers.put(SelectedTabChangeEvent.class.toString(), beautyViewModel.selectedTab.observeStickyForever(selectedTabChangeEvent -> onTabChanged((SelectedTabChangeEvent) selectedTabChangeEvent)));
                                        // Bus events are registered with observeForever, which has
                                        // no lifecycle owner, so these observers stay active until
                                        // something removes them.
                                        Observer beautyIntensityObserver = value -> onBeautyIntensityUpdated();
                                        observers.put(BeautyIntensityUpdateEvent.class.toString(), beautyIntensityObserver);
                                        LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString()).observeForever(beautyIntensityObserver);
                                        Observer selectedCosmeticObserver = value -> onSelectedCosmeticChanged();
                                        observers.put(SelectedCosmeticEvent.class.toString(), selectedCosmeticObserver);
                                        LiveEventBus.get(SelectedCosmeticEvent.class.toString()).observeForever(selectedCosmeticObserver);
                                        Observer cosmeticIntensityObserver = value -> onCosmeticIntensityUpdated();
                                        observers.put(CosmeticIntensityUpdateEvent.class.toString(), cosmeticIntensityObserver);
                                        LiveEventBus.get(CosmeticIntensityUpdateEvent.class.toString()).observeForever(cosmeticIntensityObserver);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If missingId were not a known resource, getResourceName would throw
        // Resources.NotFoundException instead of the NullPointerException below.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Selects tab 0 through the handler's panel state; neither the beauty view nor the cosmetic
     * view is toggled for it in onTabChanged.
     */
    public void onFirstTabClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            ((BeautyEventHandler) callback).panelState.selectedTab.setValue(0, new SelectedTabChangeEvent(0, 1));
        }
    }

    public void onCosmeticTabClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            ((BeautyEventHandler) callback).panelState.selectedTab.setValue(5, new SelectedTabChangeEvent(5, 1));
        }
    }

    public void onBeautyTabClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            ((BeautyEventHandler) callback).panelState.selectedTab.setValue(2, new SelectedTabChangeEvent(2, 1));
        }
    }

    public void onBeautyIntensityUpdated() {
        updateResetVisibility();
    }

    /**
     * The event object is unused, so a stale or mismatched payload cannot affect the styling.
     */
    public final void onRatioChanged(Object o) {
        if (beautyViewModel.ratio.getValue().intValue() == 0) {
            binding.root.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);
            binding.iconOne.setSelected(true);
            binding.iconTwo.setSelected(true);
            binding.hintText.setSelected(true);
            binding.beautyView.setUseDarkStyle(true);
            binding.cosmeticView.setUseDarkStyle(true);
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);
            binding.iconOne.setSelected(false);
            binding.iconTwo.setSelected(false);
            binding.hintText.setSelected(false);
            binding.beautyView.setUseDarkStyle(false);
            binding.cosmeticView.setUseDarkStyle(false);
        }
    }

    public void onCosmeticIntensityUpdated() {
        updateResetVisibility();
    }

    public void onSelectedBeautyChanged() {
        updateResetVisibility();
    }

    public void onSelectedCosmeticChanged() {
        updateResetVisibility();
    }

    /**
     * Only tabs 5 and 2 change which sub-view is visible; any other tab keeps the current
     * visibility and selection but still recomputes reset visibility.
     */
    public void onTabChanged(SelectedTabChangeEvent event) {
        if (event.tab == 5) {
            binding.cosmeticView.setVisibility(VISIBLE);
            binding.beautyView.setVisibility(GONE);
            binding.titleText.setSelected(false);
            binding.valueText.setSelected(true);
        } else if (event.tab == 2) {
            binding.cosmeticView.setVisibility(GONE);
            binding.beautyView.setVisibility(VISIBLE);
            binding.titleText.setSelected(true);
            binding.valueText.setSelected(false);
        }
        updateResetVisibility();
    }

    /**
     * Reads the tab from the view model, not from an event, so it uses whatever tab is current;
     * e.g. with tab 2 and intensities equal to defaultBeautyIntensities the group is hidden, and
     * for other tabs it keeps its visibility.
     */
    public final void updateResetVisibility() {
        if (beautyViewModel.selectedTab.getValue().intValue() == 5) {
            binding.group.setVisibility(cosmeticViewModel.isDefaultCosmeticSet() ? GONE : VISIBLE);
        } else if (beautyViewModel.selectedTab.getValue().intValue() == 2) {
            binding.group.setVisibility(EffectSettingsManager.defaultBeautyIntensities.equals(cosmeticViewModel.beautyIntensities.getValue()) ? GONE : VISIBLE);
        }
    }

    /**
     * Also hands the callback to both child views, so their selection events reach the same object
     * that receives this panel's clicks.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
        binding.beautyView.setCallback(callback);
        binding.cosmeticView.setCallback(callback);
    }

    /**
     * One type that combines the beauty and cosmetic selection listeners, so a single object can
     * serve both child views.
     */
    public interface Callback2 extends AdjustBeautyView.OnBeautySelectedListener, AdjustCosmeticView.OnCosmeticSelectedListener {
    }

}
