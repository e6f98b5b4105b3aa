/*
 * Shows the top bar of the beauty adjust panel, made of an intensity seek bar plus comparison,
 * hide, reset and settings buttons, and keeps it in step with the shared effect state. Selection
 * and intensity events from LiveEventBus call updateSeekBar and updateSelectedState, which read
 * the singleton managers to decide whether the slider shows, where it sits and whether reset is
 * highlighted. Button clicks go the other way: they write into the state reached through the
 * callback, which must be a BeautyPanelHolder, log analytics and save settings. Observers are kept
 * in a map so they can be removed on detach and added back on re-attach.
 */
package app.beauty.adjust;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import app.ui.binding.SeekBarPanelBinding;
import app.media.BeautyItemRegistry;
import app.media.ShapeTable;
import app.beauty.panel.BeautyPanelHolder;
import app.render2.ShortcutAndFavoriteEvents;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.FaceDetectManager;
import app.analytics.AnalyticsLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdjustTopBtnPanelView extends ConstraintLayout {

    /**
     * Has no methods of its own; the click handlers cast the registered callback to
     * BeautyPanelHolder, so any other implementation fails with a ClassCastException on the first
     * hide, reset or settings click.
     */
    public interface Callback {
    }

    public final SeekBarPanelBinding binding;
    /**
     * The three managers come from getInstance, so this view reads and writes the same state
     * objects as every other user of those singletons.
     */
    public final EffectSettingsManager beautyViewModel;
    public final FaceDetectManager renderViewModel;
    public final AdjustPanelManager tabViewModel;

    public Callback callback;

    /**
     * Keyed by the event class's toString, which is also the LiveEventBus channel name. Each key
     * holds one observer, so the detach and re-attach loops register exactly what the constructor
     * did.
     */
    public Map<String, Observer> observers = new HashMap<>();

    /**
     * Set on detach and cleared on re-attach, so the first attach after construction does not
     * register the observers a second time.
     */
    private boolean observersRemoved;

    public AdjustTopBtnPanelView(@NonNull Context context) {
        super(context, null, 0, 0);
        setTag("AdjustTopBtnPanelView");
        setClickable(true);
        setFocusable(true);

        View root = inflate(context, R.layout.view_adjust_top_btn_panel, this);
        ImageView ivComparison = requireView(root, R.id.iv_comparison);
        ImageView ivHide = requireView(root, R.id.iv_hide);
        ImageView ivReset = requireView(root, R.id.iv_reset);
        ImageView ivSetting = requireView(root, R.id.iv_setting);
        AdjustSeekBar seekBar = requireView(root, R.id.seekbar);
        binding = new SeekBarPanelBinding(root, ivComparison, ivHide, ivReset, ivSetting, seekBar);

        // A view that has just been built has no parent yet, so getLayoutParams normally returns
        // null here and the view falls back to filling its parent.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        setLayoutParams(lp);

        beautyViewModel = EffectSettingsManager.getInstance();
        renderViewModel = FaceDetectManager.getInstance();
        tabViewModel = AdjustPanelManager.getInstance();

        // Only the comparison button gets a touch listener, because it has to react to press and
        // release, not to a click.
        binding.ivComparison.setOnTouchListener(this::onTouch);

        binding.seekBar.setSeekBarElevation(2);
        binding.seekBar.setTrackDrawable(R.drawable.drawable_cam_adjust_seek_bar);
        binding.seekBar.setThumbDrawable(R.drawable.cam_bar_btn_control);
        binding.seekBar.setCenterPointDrawable(R.drawable.cam_bar_icon_center);
        // Slider moves go to IntensitySeekBarListener, which is given this view. This class only
        // pushes progress into the slider and never reads it back.
        binding.seekBar.setSeekBarListener(new IntensitySeekBarListener(this));

        // Sticky observers get the last event posted before registration, so the bar matches the
        // current tab and selection as soon as it is built. The shape group, shape and intensity
        // channels use plain observeForever and only see later events.
        Observer observer1 = e -> this.onShowAdjustPanel();
        observers.put(ShowAdjustPanelViewEvent.class.toString(), observer1);
        LiveEventBus.get(ShowAdjustPanelViewEvent.class.toString()).observeStickyForever(observer1);

        Observer observer2 = event -> this.onTabChanged();
        observers.put(SelectedTabChangeEvent.class.toString(), observer2);
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeStickyForever(observer2);

        Observer observer3 = event -> this.onStyleGroupChanged();
        observers.put(SelectedStyleGroupEvent.class.toString(), observer3);
        LiveEventBus.get(SelectedStyleGroupEvent.class.toString()).observeStickyForever(observer3);

        Observer observer4 = event -> this.onStyleChanged();
        observers.put(SelectedStyleEvent.class.toString(), observer4);
        LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(observer4);

        Observer observer5 = event -> this.onBeautyChanged();
        observers.put(SelectedBeautyEvent.class.toString(), observer5);
        LiveEventBus.get(SelectedBeautyEvent.class.toString()).observeStickyForever(observer5);

        Observer observer6 = event -> this.onShapeGroupChanged();
        observers.put(SelectedShapeGroupEvent.class.toString(), observer6);
        LiveEventBus.get(SelectedShapeGroupEvent.class.toString()).observeForever(observer6);

        Observer observer7 = event -> this.onShapeChanged();
        observers.put(SelectedShapeEvent.class.toString(), observer7);
        LiveEventBus.get(SelectedShapeEvent.class.toString()).observeForever(observer7);

        Observer observer8 = event -> this.onFilterChanged();
        observers.put(SelectedFilterEvent.class.toString(), observer8);
        LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(observer8);

        Observer observer9 = event -> this.onStyleIntensityUpdated();
        observers.put(StyleIntensityUpdateEvent.class.toString(), observer9);
        LiveEventBus.get(StyleIntensityUpdateEvent.class.toString()).observeForever(observer9);
        Observer observer10 = event -> this.onFilterIntensityUpdated();
        observers.put(FilterIntensityUpdateEvent.class.toString(), observer10);
        LiveEventBus.get(FilterIntensityUpdateEvent.class.toString()).observeForever(observer10);
        Observer observer11 = event -> this.onBeautyIntensityUpdated();
        observers.put(BeautyIntensityUpdateEvent.class.toString(), observer11);
        LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString()).observeForever(observer11);
        Observer observer12 = event -> this.onShapeIntensityUpdated();
        observers.put(ShapeIntensityUpdateEvent.class.toString(), observer12);
        LiveEventBus.get(ShapeIntensityUpdateEvent.class.toString()).observeForever(observer12);

        Observer observer101 = event -> this.onCosmeticGroupChanged();
        observers.put(SelectedCosmeticGroupEvent.class.toString(), observer101);
        LiveEventBus.get(SelectedCosmeticGroupEvent.class.toString()).observeForever(observer101);
        Observer observer102 = event -> this.onCosmeticChanged();
        observers.put(SelectedCosmeticEvent.class.toString(), observer102);
        LiveEventBus.get(SelectedCosmeticEvent.class.toString()).observeForever(observer102);
        // The cosmetic intensity observer is the only one that passes the event on, because its
        // handler checks the event's updatedId.
        Observer observer103 = event -> this.onCosmeticIntensityUpdated((CosmeticIntensityUpdateEvent) event);
        observers.put(CosmeticIntensityUpdateEvent.class.toString(), observer103);
        LiveEventBus.get(CosmeticIntensityUpdateEvent.class.toString()).observeForever(observer103);

        binding.ivHide.setOnClickListener(v -> this.onPanelToggleClick());
        binding.ivReset.setOnClickListener(v -> this.onResetClick());
        binding.ivSetting.setOnClickListener(v -> this.onSettingsClick());
    }

    // Looks up a view of the inflated layout, failing like generated view bindings do.
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observers were removed in onDetachedFromWindow. They are added back with plain
        // observeForever, so events posted while detached are not replayed, and the two update
        // calls below bring the slider and reset button up to date instead.
        if (observersRemoved) {
            observersRemoved = false;
            for (Map.Entry<String, Observer> entry : observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).observeForever(entry.getValue());
            }
            updateSeekBar();
            updateSelectedState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the observers on detach keeps the bus from holding this view and calling it
        // while it is off screen.
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observersRemoved = true;
        super.onDetachedFromWindow();
    }

    public void onShowAdjustPanel() {

    }

    /**
     * Any change to the tab, a selection or a group can change which item the slider controls, so
     * most handlers refresh both the slider and the reset highlight.
     */
    public void onTabChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onStyleGroupChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onStyleChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onStyleIntensityUpdated() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onBeautyChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    /**
     * Only the reset highlight is refreshed. The slider is left where it is and not reloaded from
     * the stored beauty intensity.
     */
    public void onBeautyIntensityUpdated() {
        updateSelectedState();
    }

    public void onShapeGroupChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onShapeChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    /**
     * As with beauty intensity, a shape intensity change updates only the reset highlight and
     * leaves the slider untouched.
     */
    public void onShapeIntensityUpdated() {
        updateSelectedState();
    }

    public void onFilterChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onFilterIntensityUpdated() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onCosmeticGroupChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    public void onCosmeticChanged() {
        updateSeekBar();
        updateSelectedState();
    }

    /**
     * The reset highlight is always refreshed. The slider is reloaded only when updatedId is -2;
     * for any other id the current slider position is kept.
     */
    public void onCosmeticIntensityUpdated(CosmeticIntensityUpdateEvent event) {
        updateSelectedState();
        if (event.updatedId == -2) {
            updateSeekBar();
        }
    }


    public final void setRenderDisabled(boolean value) {
        // Writes the flag together with a DisableRenderEvent carrying -1 and the new value, so
        // listeners on that channel learn of the change.
        renderViewModel.disableAllRender.setValue(value, new DisableRenderEvent(-1, value));
    }

    /**
     * Highlights the reset button when the current tab differs from its default. Tab 1 counts any
     * style other than -1 (and non-null). Tabs 2 and 3 compare the intensity maps with the stored
     * defaults using equals. Tabs 4 and 5 ask the manager. With no tab, or a tab outside 1 to 5,
     * the highlight is left as it was.
     */
    public final void updateSelectedState() {
        Integer selectedTab = tabViewModel.selectedTab.getValue();
        if (selectedTab == null) {
            return;
        }
        switch (selectedTab) {
            case 1:
                Long styleSelection = beautyViewModel.styleSelection.getValue();
                binding.ivReset.setSelected(styleSelection != null && styleSelection != -1);
                break;
            case 2:
                binding.ivReset.setSelected(!EffectSettingsManager.defaultBeautyIntensities.equals(beautyViewModel.beautyIntensities.getValue()));
                break;
            case 3:
                binding.ivReset.setSelected(!EffectSettingsManager.defaultShapeIntensities.equals(beautyViewModel.shapeIntensities.getValue()));
                break;
            case 4:
                binding.ivReset.setSelected(!beautyViewModel.isNoFilterSelected());
                break;
            case 5:
                binding.ivReset.setSelected(!beautyViewModel.isDefaultCosmeticSet());
                break;
        }
    }

    /**
     * Works out three things for the current tab: whether the slider is usable, its progress and
     * whether it is two-sided. Each case checks that the selected item still resolves before
     * setting enableIntensity. If it does not resolve, the defaults (hidden, 0, one-sided) apply.
     * With no tab at all the slider is hidden and left otherwise unchanged.
     */
    public final void updateSeekBar() {
        Integer selectedTab = tabViewModel.selectedTab.getValue();
        if (selectedTab == null) {
            binding.seekBar.setVisibility(View.INVISIBLE);
            return;
        }
        boolean enableIntensity = false;
        double progress = 0;
        boolean bidirectional = false;
        switch (selectedTab) {
            case 1:
                Long styleSelection = beautyViewModel.styleSelection.getValue();
                // A selection id that no longer matches a known style leaves the slider hidden
                // rather than showing a stale value.
                if (styleSelection == null || beautyViewModel.findStyleById(styleSelection) == null) {
                    break;
                }
                enableIntensity = true;
                progress = beautyViewModel.styleIntensity.getValue();
                break;
            case 2:
                Integer beautySelection = beautyViewModel.beautySelection.getValue();
                if (beautySelection == null || BeautyItemRegistry.getItemById(beautySelection) == null) {
                    break;
                }
                enableIntensity = true;
                BeautyItem item = BeautyItemRegistry.getItemById(beautySelection);
                // Beauty intensities are stored per item id. An item with no entry shows as 0, and
                // the item's own bidirection flag picks a centred or one-sided slider.
                Double beautyIntensity = beautyViewModel.beautyIntensities.getValue()
                    .get(item.getId());
                progress = beautyIntensity == null ? 0 : beautyIntensity;
                bidirectional = item.getBidirection();
                break;
            case 3:
                // Shape mirrors the beauty case but resolves the selection through ShapeTable and
                // reads the per-shape intensity map.
                Integer shapeValue = beautyViewModel.getSelectedShapeValue();
                if (shapeValue == null || ShapeTable.findShapeById(shapeValue) == null) {
                    break;
                }
                enableIntensity = true;
                ShapeItem shape = ShapeTable.findShapeById(shapeValue);
                Double shapeIntensity = beautyViewModel.shapeIntensities.getValue()
                    .get(shape.getId());
                progress = shapeIntensity == null ? 0 : shapeIntensity;
                bidirectional = shape.getBidirection();
                break;
            case 4:
                Long filterSelection = beautyViewModel.filterSelection.getValue();
                if (filterSelection == null || beautyViewModel.findFilterById(filterSelection) == null) {
                    break;
                }
                enableIntensity = true;
                progress = beautyViewModel.filterIntensity.getValue();
                break;

            case 5:
                // Cosmetics need a selected value above 0 and a selected group. The intensity is
                // looked up by group id, not by the cosmetic value, and a missing entry gives 0.
                int lipstickValue = beautyViewModel.getSelectedCosmeticValue();
                Integer groupSelection = beautyViewModel.cosmeticGroupSelection.getValue();
                if (lipstickValue <= 0 || groupSelection == null) {
                    break;
                }
                enableIntensity = true;
                Double cosmeticIntensity = beautyViewModel.cosmeticIntensities.getValue().get(groupSelection);
                progress = cosmeticIntensity == null ? 0 : cosmeticIntensity;
                break;
        }
        // Direction is set before progress so the new progress is placed on the right kind of
        // track. Progress is rounded to the nearest whole number, for example 37.6 becomes 38 and
        // 37.4 becomes 37. INVISIBLE rather than GONE keeps the slider's space in the layout.
        binding.seekBar.setBidirectional(bidirectional);
        binding.seekBar.setProgress((int) Math.round(progress));
        binding.seekBar.setVisibility(enableIntensity ? VISIBLE : View.INVISIBLE);
        binding.seekBar.requestLayout();
    }

    // Holding the comparison button disables rendering until it is released.
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event makes this listener own the whole gesture, so the
        // matching UP or CANCEL always reaches it. CANCEL is handled with UP so rendering comes
        // back even when the gesture is taken away before release.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setRenderDisabled(true);
                // The compare event is logged only once the manager's adjustToastShown flag is
                // set. Pressing still disables rendering either way.
                if (tabViewModel.adjustToastShown) {
                    ShortcutAndFavoriteEvents.logWhatsappVideoCallCompare();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setRenderDisabled(false);
                break;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFloatingPanel(boolean floatingPanel) {

    }

    /**
     * Does nothing until a callback is set. Otherwise it flips the shared panel-visibility value
     * and publishes a ShowAdjustPanelViewEvent with the new state. Because it reads the value with
     * a plain Boolean unbox, that value must never be null when the button is pressed.
     */
    public final void onPanelToggleClick() {
        Callback c = callback;
        if (c == null) {
            return;
        }

        BeautyPanelHolder holder = (BeautyPanelHolder) c;
        boolean isShow = !holder.appState.adjustPanelEvent.getValue();
        holder.appState.adjustPanelEvent.setValue(isShow, new ShowAdjustPanelViewEvent(isShow), ShowAdjustPanelViewEvent.class);

        // The video call branch also records the engine's usage stats. Two more events are logged
        // only once the adjust toast has been shown.
        if (holder.videoCall) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_withdraw", "行为模型_GP", "gp_1.0.0");
            // In the video call the look taken back to the call is logged after the panel is toggled.
            holder.engine.logUsageStats();

            if (holder.appState.adjustToastShown) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_backpanel", "行为模型_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_panel_back", "行为模型_GP", "gp_1.0.0");
            }
        } else {
            AnalyticsLogger.logEvent("", "行为模型_GP", "campage_panel_withdraw", "行为模型_GP", "gp_1.0.0");
        }
    }

    /**
     * Resets only the current tab's effect, taking the tab from the holder's state. Without a
     * callback or a tab nothing happens, including no save. For any non-null tab, even one outside
     * 1 to 5, saveSetting runs at the end.
     */
    public final void onResetClick() {
        if (callback == null) {
            return;
        }
        BeautyPanelHolder holder = (BeautyPanelHolder) callback;
        Integer selectedTab = holder.appState.selectedTab.getValue();
        if (selectedTab == null) {
            return;
        }
        switch (selectedTab) {
            case 1:
                // Setting the style to -1 is the same "no style" value that updateSelectedState
                // treats as not resettable, so the highlight turns off once the event arrives.
                holder.engine.styleSelection.setValue(-1L, new SelectedStyleEvent(null));

                if (holder.videoCall) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_style_reset", "行为模型_GP", "gp_1.0.0");
                    // The adjust toast is shown only in the video call. The camera
                    // page gets only the analytics event.
                    holder.appState.showAdjustToast();
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_style_reset", "行为模型_GP", "gp_1.0.0");
                }
                break;
            case 2:
                // The selection is cleared first and then all beauty intensities go back to their
                // defaults, which makes the intensity map equal the default map again and turns
                // the reset highlight off.
                holder.engine.beautySelection.setValue(-1, new SelectedBeautyEvent(-1));
                holder.engine.resetBeautyIntensities();

                if (holder.videoCall) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_beauty_reset", "行为模型_GP", "gp_1.0.0");
                    holder.appState.showAdjustToast();
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_beauty_reset", "行为模型_GP", "gp_1.0.0");
                }
                break;
            case 3:
                // The selection map is cleared in place and then set back into the same holder, so
                // observers are still told of the change even though the map object is the same.
                // If the map is null, null is written back.
                Map<Integer, Integer> shapeSelection = holder.engine.shapeSelection.getValue();
                if (shapeSelection != null) {
                    shapeSelection.clear();
                }
                holder.engine.shapeSelection.setValue(shapeSelection, new SelectedShapeEvent(), false);
                holder.engine.resetShapeMode();

                if (holder.videoCall) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_reset", "行为模型_GP", "gp_1.0.0");
                    holder.appState.showAdjustToast();
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_reset", "行为模型_GP", "gp_1.0.0");
                }
                break;
            case 4:
                holder.engine.resetFilter();

                if (holder.videoCall) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_filter_reset", "行为模型_GP", "gp_1.0.0");
                    holder.appState.showAdjustToast();
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_filter_reset", "行为模型_GP", "gp_1.0.0");
                }
                break;

            case 5:
                Map<Integer, Integer> cosmeticSelection = holder.engine.cosmeticSelection.getValue();
                if (cosmeticSelection != null) {
                    cosmeticSelection.clear();
                }
                // Like the shape case, the map is emptied in place and republished. The event
                // carries -2 and an empty list, and resetCosmetics then restores the default
                // cosmetic set.
                holder.engine.cosmeticSelection.setValue(cosmeticSelection, new SelectedCosmeticEvent(-2, Collections.emptyList()), false);
                holder.engine.resetCosmetics();

                if (holder.videoCall) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_makeup_reset", "行为模型_GP", "gp_1.6.0");
                    holder.appState.showAdjustToast();
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_makeup_reset", "行为模型_GP", "gp_1.6.0");
                }
                break;
        }

        // The reset is saved once here, after whichever tab's branch ran, instead of inside each
        // case.
        holder.engine.saveSetting();

    }

    public final void onSettingsClick() {
        if (callback != null) {
            BeautyPanelHolder holder = (BeautyPanelHolder) callback;
            if (holder.videoCall) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings", "行为模型_GP", "gp_1.0.0");
            }

            // The holder's context need not be an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not one. The
            // openFromWhatsapp extra tells the settings screen whether it was opened from the
            // video call.
            Intent intent = new Intent(holder.context, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("openFromWhatsapp", holder.videoCall);
            holder.context.startActivity(intent);
        }
    }
}
