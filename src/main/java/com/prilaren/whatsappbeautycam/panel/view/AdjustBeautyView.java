/*
 * Shows a horizontal list of beauty options with an optional title, inflated from
 * view_adjust_beauty. Item clicks go through BeautyAdapter's itemClickListener to the
 * OnBeautySelectedListener set by setCallback. A sticky LiveEventBus observer on
 * SelectedBeautyEvent calls selectCurrentBeauty, which reads the selection from the shared
 * EffectSettingsManager and centres the matching item. Because observeStickyForever is not bound
 * to a lifecycle, unregisterObservers must be called to drop both this view's observers and the
 * adapter's.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;

import app.album.BeautyAdapter;
import app.ui.binding.ListPageBinding;
import app.render2.AppUtils;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 调节美颜
 */
public class AdjustBeautyView extends ConstraintLayout {

    public final ListPageBinding binding;
    public final EffectSettingsManager viewModel;
    public BeautyAdapter adapter;
    public OnBeautySelectedListener callback;
    /**
     * Keyed by the bus channel name so that unregisterObservers can remove each observer from the
     * right channel.
     */
    public Map<String, Observer> observers = new HashMap<>();

    public AdjustBeautyView(@NonNull @NotNull Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setTag("AdjustBeautyView");
        setClickable(true);
        setFocusable(true);
        View rootView = inflate(context, R.layout.view_adjust_beauty, this);
        // missingId is set before each lookup, so the exception below names the first view the
        // layout lacks.
        int missingId = R.id.rv_beauty;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_beauty);
        if (recyclerView != null) {
            missingId = R.id.tv_beauty_title;
            TextView titleView = (TextView) rootView.findViewById(R.id.tv_beauty_title);
            if (titleView != null) {
                binding = new ListPageBinding(rootView, recyclerView, titleView);
                viewModel = EffectSettingsManager.getInstance();

                adapter = new BeautyAdapter(getContext());
                // callback is read at click time, so setCallback may be called after construction;
                // clicks are dropped while it is null.
                adapter.itemClickListener = selectedId -> {
                    if (callback != null) {
                        callback.onBeautySelected(selectedId);
                    }
                };
                binding.recyclerView.setAdapter(adapter);
                binding.recyclerView.setLayoutManager(new CenterLayoutManager2(getContext(), LinearLayoutManager.HORIZONTAL, false));

                Observer observer = event -> selectCurrentBeauty();
                observers.put(SelectedBeautyEvent.class.toString(), observer);
                // Sticky delivery means an event posted before this view existed still triggers an
                // immediate scroll to the current selection.
                LiveEventBus.get(SelectedBeautyEvent.class.toString()).observeStickyForever(observer);
                return;
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 滚动到当前选中的美颜项
     */
    public void selectCurrentBeauty() {
        // Returns without scrolling when there is no adapter, no selection, or no item with that
        // id. For example, a selection of 5 with item ids 3, 5 and 8 stops at index 1 and centres
        // that item.
        Integer currentBeauty = viewModel.beautySelection.getValue();
        RecyclerView.Adapter<?> adapter1 = binding.recyclerView.getAdapter();
        if (adapter1 == null || currentBeauty == null) {
            return;
        }
        BeautyAdapter beautyAdapter = (BeautyAdapter) adapter1;
        long currentId = currentBeauty.intValue();
        int index = -1;
        for (int i = 0; i < beautyAdapter.items.size(); i++) {
            if (beautyAdapter.items.get(i).getId() == currentId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            AppUtils.scrollToCenter(binding.recyclerView, index, true);
        }
    }

    /**
     * 注销监听
     */
    public void unregisterObservers() {
        // Requires the adapter to still be set. The adapter's own observers are removed and
        // cleared first, then this view's.
        BeautyAdapter beautyAdapter = (BeautyAdapter) binding.recyclerView.getAdapter();
        for (Map.Entry<String, Observer> entry : beautyAdapter.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        beautyAdapter.observers.clear();
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();
    }

    public void setCallback(OnBeautySelectedListener callback) {
        this.callback = callback;
    }

    /**
     * 设置标题是否可见
     *
     * @param show 是否显示
     */
    public void setShowTitle(boolean show) {
        binding.titleView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUseDarkStyle(boolean useDarkStyle) {
        adapter.isDarkTheme = useDarkStyle;
        // The Integer 3 payload reaches the adapter's bind call in its payload list, allowing a
        // partial rebind of every item instead of a full one.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), Integer.valueOf(3));
        if (useDarkStyle) {
            // #FFFFFFFF
            binding.titleView.setTextColor(0xffffffff);
        } else {
            // #FF333333
            binding.titleView.setTextColor(0xff333333);
        }
    }

    /**
     * 美颜选择监听
     */
    public interface OnBeautySelectedListener {
        /**
         * 美颜选择回调
         *
         * @param beautyId 美颜id
         */
        void onBeautySelected(int beautyId);
    }

}
