/*
 * Builds the shape panel from two horizontal lists: secondList, fed by groupAdapter, and
 * firstList, fed by itemAdapter. The constructor binds the layout and sets up both lists. It then
 * subscribes stickily to two selection events so each list scrolls to centre the current choice,
 * keeping every observer in observers for removeObservers. Selections are read from the
 * EffectSettingsManager instance.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;

import app.album.ShapeAdapter;
import app.album.ShapeGroupAdapter;
import app.ui.binding.DualListBinding;
import app.beauty.adjust.ShapeItemCallback;
import app.beauty.adjust.ShapeIntensityCallback;
import app.render2.AppUtils;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class AdjustShapeView extends LinearLayout {
    /**
     * Keyed by the string passed to LiveEventBus.get, so removeObservers can find each channel
     * from its key.
     */
    public Map<String, Observer> observers = new HashMap<>();
    public ShapeCallback callback;

    /**
     * groupAdapter holds a ShapeAdapter bound to secondList; itemAdapter holds a ShapeGroupAdapter
     * bound to firstList.
     */
    public ShapeAdapter groupAdapter;
    public ShapeGroupAdapter itemAdapter;

    public final EffectSettingsManager viewModel;
    public final DualListBinding binding;

    public AdjustShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        setTag("AdjustShapeView");
        // Being clickable, the panel consumes touches on its own background instead of letting
        // them reach views beneath it.
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        View rootView = inflate(context, R.layout.view_adjust_shape, this);

        //查找布局中必需的子view，缺少任何一个都抛出异常
        DualListBinding bound = null;
        // missingId tracks the id being looked up, so the exception names the first absent list.
        // If rv_shape_item is missing, the message carries its resource name.
        int missingId = R.id.rv_shape_group;
        RecyclerView shapeGroupList = rootView.findViewById(R.id.rv_shape_group);
        if (shapeGroupList != null) {
            missingId = R.id.rv_shape_item;
            RecyclerView shapeItemList = rootView.findViewById(R.id.rv_shape_item);
            if (shapeItemList != null) {
                bound = new DualListBinding(rootView, shapeGroupList, shapeItemList);
            }
        }
        if (bound == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = bound;

        // Assigned before the subscriptions, whose handlers read selection values from it.
        viewModel = EffectSettingsManager.getInstance();

        initGroupList();
        initItemList();


        //订阅选择变形分组事件
        final Observer observerShape = data -> {
            SelectedShapeGroupEvent event = (SelectedShapeGroupEvent) data;
            scrollToSelectedItem();
        };
        observers.put(SelectedShapeGroupEvent.class.toString(), observerShape);
        // Sticky, so a group event posted before this view existed is still delivered and
        // firstList is centred on that selection; the subscription lasts until removeObservers.
        LiveEventBus.get(SelectedShapeGroupEvent.class.toString()).observeStickyForever(observerShape);

        //订阅切换变形事件
        final Observer observerShapeItem = data -> {
            SelectedShapeEvent event = (SelectedShapeEvent) data;
            scrollToSelectedGroup();
        };
        observers.put(SelectedShapeEvent.class.toString(), observerShapeItem);
        // Also sticky; each shape event centres secondList on the selected shape.
        LiveEventBus.get(SelectedShapeEvent.class.toString()).observeStickyForever(observerShapeItem);
    }

    private void initGroupList(){
        groupAdapter = new ShapeAdapter(getContext());
        binding.secondList.setAdapter(groupAdapter);
        binding.secondList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        groupAdapter.listener = new ShapeItemCallback(this);
    }

    private void initItemList() {
        itemAdapter = new ShapeGroupAdapter(getContext());
        binding.firstList.setAdapter(itemAdapter);
        binding.firstList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        itemAdapter.listener = new ShapeIntensityCallback(this);
    }

    public void scrollToSelectedGroup() {
        // The selected shape id is matched against groupAdapter.shapes, and position stays -1 when
        // nothing matches, so no scroll happens. With ids [4, 9, 12] and selection 9, position is
        // 1.
        int shapeId = viewModel.getSelectedShapeValue();
        int position = -1;
        if (this.groupAdapter != null) {
            for (int i = 0; i < groupAdapter.shapes.size(); i++) {
                if (groupAdapter.shapes.get(i).getId() == shapeId) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            AppUtils.scrollToCenter(binding.secondList, position, true);
        }
    }

    public void scrollToSelectedItem() {
        // A null selection skips the search and leaves position at -1, so the list does not move.
        Integer shapeItemId = viewModel.shapeGroupSelection.getValue();
        int position = -1;
        if (itemAdapter != null && shapeItemId != null) {
            for (int i = 0; i < itemAdapter.items.size(); i++) {
                if (itemAdapter.items.get(i).getId() == shapeItemId) {
                    position = i;
                    break;
                }
            }
        }

        if (position >= 0) {
            AppUtils.scrollToCenter(binding.firstList, position, true);
        }
    }


    public void removeObservers() {
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();

        // Adapters are read back from the bound lists and cast to the types set in the init
        // methods.
        ShapeAdapter adapter1 = (ShapeAdapter) binding.secondList.getAdapter();
        for (Map.Entry<String, Observer<Object>> observerEntry : adapter1.observers.entrySet()) {
            LiveEventBus.get(observerEntry.getKey()).removeObserver(observerEntry.getValue());
        }
        adapter1.observers.clear();

        ShapeGroupAdapter adapter2 = (ShapeGroupAdapter) binding.firstList.getAdapter();
        for (Map.Entry<String, Observer> observerEntry : adapter2.observers.entrySet()) {
            LiveEventBus.get(observerEntry.getKey()).removeObserver(observerEntry.getValue());
        }
        adapter2.observers.clear();
    }

    public void setCallback(ShapeCallback callback) {
        this.callback = callback;
    }

    public void setUseDarkStyle(boolean use) {
        // Both adapters take the flag, but groupAdapter receives payload 3 and itemAdapter payload
        // 2 for their payload-aware binding.
        groupAdapter.darkMode = use;
        groupAdapter.notifyItemRangeChanged(0, groupAdapter.getItemCount(), 3);

        itemAdapter.darkMode = use;
        itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount(), 2);
    }

    /**
     * Installed through setCallback; this class never calls these methods itself.
     */
    public interface ShapeCallback {
        void onShapeItemChanged(ShapeItem item);
        void onShapeIndexChanged(int index);
    }
}
