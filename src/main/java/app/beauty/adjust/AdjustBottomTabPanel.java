/*
 * Shows the bottom tab strip of the adjust screen, with five tabs (beauty, shape, style, filter,
 * cosmetic), and keeps its highlight in step with the selected tab held by the AdjustPanelManager
 * singleton. The constructor inflates and binds the views, paints the current selection, then
 * subscribes to SelectedTabChangeEvent on LiveEventBus so that refreshTabs runs on every change.
 * Clicks never touch the views directly: selectTab writes the new tab through the callback, and
 * the strip is repainted by refreshTabs when the bus observer runs.
 */
package app.beauty.adjust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.core.beauty.databinding.AdjustTabPanelBinding;
import app.media.FontManager;
import app.beauty.panel.TabStatsController;
import app.beauty.settings.AdjustPanelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 调节界面底部的tab选择面板
 */
public class AdjustBottomTabPanel extends ConstraintLayout {

    /**
     * Observers this panel registered, keyed by the event class string they listen to, so each one
     * can be found again by that key.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public final AdjustTabPanelBinding binding;
    public final AdjustPanelManager viewModel;

    /**
     * Must be a TabStatsController when set, because selectTab casts it to that class; while it is
     * null, tab clicks do nothing.
     */
    public AdjustTabPanelCallback callback;

    public AdjustBottomTabPanel(@NonNull Context context) {
        super(context, null, 0, 0);

        setTag("AdjustBottomTabPanelVie");
        setClickable(true);
        setFocusable(true);
        final View root = inflate(context, R.layout.view_adjust_bottom_tab_panel, this);
        LinearLayout llBeauty = requireView(root, R.id.ll_beauty);
        LinearLayout llCosmetic = requireView(root, R.id.ll_cosmetic);
        LinearLayout llFilter = requireView(root, R.id.ll_filter);
        LinearLayout llShape = requireView(root, R.id.ll_shape);
        LinearLayout llStyle = requireView(root, R.id.ll_style);
        TextView tvBeauty = requireView(root, R.id.tv_beauty);
        TextView tvCosmetic = requireView(root, R.id.tv_cosmetic);
        TextView tvFilter = requireView(root, com.weltetec.baseopengl.R.id.tv_filter);
        TextView tvShape = requireView(root, R.id.tv_shape);
        TextView tvStyle = requireView(root, R.id.tv_style);
        binding = new AdjustTabPanelBinding(root, llBeauty, llCosmetic, llFilter, llShape, llStyle,
                tvBeauty, tvCosmetic, tvFilter, tvShape, tvStyle);
        // A view that has just been built has no parent yet, so this is normally null; the
        // fallback fills the parent in both directions.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setLayoutParams(layoutParams);

        // Read again by refreshTabs on every repaint; selectTab does not write to it, it goes
        // through the callback instead.
        viewModel = AdjustPanelManager.getInstance();
        // Paints the starting selection before any event arrives, so the strip is correct even if
        // no event has been posted yet.
        refreshTabs();

        // The event's contents are not used; refreshTabs reads the selected tab from the view
        // model instead.
        Observer observer = data -> {
            SelectedTabChangeEvent event = (SelectedTabChangeEvent) data;
            refreshTabs();
        };
        observers.put(SelectedTabChangeEvent.class.toString(), observer);

        // A sticky LiveEventBus observer is also given the last event posted before it subscribed,
        // so a tab change made before this panel existed still triggers a repaint; being
        // "forever", it is not tied to any lifecycle.
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeStickyForever(observer);

        // Tab numbers are fixed per view: style 1, beauty 2, shape 3, filter 4, cosmetic 5;
        // refreshTabs must use the same mapping.
        binding.llBeauty.setOnClickListener(v -> selectTab(2));
        binding.llShape.setOnClickListener(v -> selectTab(3));
        binding.llStyle.setOnClickListener(v -> selectTab(1));
        binding.llFilter.setOnClickListener(v -> selectTab(4));
        binding.llCosmetic.setOnClickListener(v -> selectTab(5));
    }

    /**
     * Finds a required child view and fails with the missing resource name when it is absent.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    /**
     * Each tab's container is set selected and its label gets the matching font when the stored
     * tab equals that tab's number. A null or unmatched value clears all five; for example, tab 4
     * selects only the filter container and gives only the filter label the selected font.
     */
    public void refreshTabs() {
        Integer tab = viewModel.selectedTab.getValue();
        binding.llBeauty.setSelected(tab != null && tab == 2);
        binding.llShape.setSelected(tab != null && tab == 3);
        binding.llStyle.setSelected(tab != null && tab == 1);
        binding.llFilter.setSelected(tab != null && tab == 4);
        binding.llCosmetic.setSelected(tab != null && tab == 5);

        binding.tvBeauty.setTypeface(FontManager.getInstance().getFont(getContext(), tab != null && tab == 2));
        binding.tvShape.setTypeface(FontManager.getInstance().getFont(getContext(), tab != null && tab == 3));
        binding.tvStyle.setTypeface(FontManager.getInstance().getFont(getContext(), tab != null && tab == 1));
        binding.tvFilter.setTypeface(FontManager.getInstance().getFont(getContext(), tab != null && tab == 4));
        binding.tvCosmetic.setTypeface(FontManager.getInstance().getFont(getContext(), tab != null && tab == 5));
    }

    /**
     * Has no effect without a callback. With one, it stores the tab and a SelectedTabChangeEvent
     * in the callback's view model; the highlight changes only when refreshTabs runs again.
     */
    public final void selectTab(int tab) {
        AdjustTabPanelCallback callback = this.callback;
        if (callback != null) {
            ((TabStatsController) callback).viewModel.selectedTab.setValue(Integer.valueOf(tab),
                    new SelectedTabChangeEvent(tab), SelectedTabChangeEvent.class);
        }
    }


    public void setCallback(AdjustTabPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods; an implementation is usable here only if it is a TabStatsController.
     */
    public interface AdjustTabPanelCallback {
    }
}
