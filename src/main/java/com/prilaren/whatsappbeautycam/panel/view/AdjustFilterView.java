/*
 * Builds the filter panel: a horizontal category row, a row of all filters, a favorites row that
 * takes the filter row's place, and a clear button. The constructor binds the inflated layout and
 * sets up the three lists. It then subscribes to bus events, keeping each observer in observers so
 * removeObservers can unsubscribe it along with the adapters' own observers. Clicking a category
 * swaps between the filter row and the favorites list or its empty hint. Selection events scroll
 * the matching row so the chosen item is centred, with state read from the EffectSettingsManager
 * instance.
 */
package com.prilaren.whatsappbeautycam.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.widget.CameraModeView.CenterLayoutManager2;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;

import app.album.FilterAdapter;
import app.album.FilterAdapter2;
import app.album.FilterGroupAdapter;
import app.media.util.ThreadUtils;
import app.ui.binding.TripleListBinding;
import app.beauty.adjust.FilterScrollListener;
import app.beauty.adjust.AdjustStartListener;
import app.beauty.adjust.AdjustFilterListener;
import app.render2.AppUtils;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class AdjustFilterView extends ConstraintLayout {
    /**
     * Keyed by the same string passed to LiveEventBus.get, so removeObservers can find each
     * channel from the key alone.
     */
    public Map<String, Observer> observers = new HashMap<>();
    /**
     * Stays null until setCallback; while null, the clear button does nothing.
     */
    public FilterCallback callback;
    public boolean useDarkStyle = false;

    public FilterGroupAdapter categoryAdapter;  //分类列表

    public final EffectSettingsManager viewModel;
    /**
     * icon is the clear button, firstList the categories, secondList the favorites, thirdList all
     * filters, and titleText the no-favorites hint.
     */
    public final TripleListBinding binding;

    public AdjustFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View rootView = inflate(context, R.layout.view_adjust_filter, this);

        //查找布局中必需的子view，缺少任何一个都抛出异常
        TripleListBinding bound = null;
        // missingId always names the view being looked up, so when the chain stops early the
        // exception reports the first absent one. For example, if rv_favorite is missing, the
        // message ends with its resource name and later ids are never checked.
        int missingId = R.id.iv_filter_none;
        ImageView noneIcon = rootView.findViewById(R.id.iv_filter_none);
        if (noneIcon != null) {
            missingId = R.id.rv_category;
            RecyclerView categoryList = rootView.findViewById(R.id.rv_category);
            if (categoryList != null) {
                missingId = R.id.rv_favorite;
                RecyclerView favoriteList = rootView.findViewById(R.id.rv_favorite);
                if (favoriteList != null) {
                    missingId = R.id.rv_filter;
                    RecyclerView filterList = rootView.findViewById(R.id.rv_filter);
                    if (filterList != null) {
                        missingId = R.id.tv_no_favorite;
                        TextView noFavoriteText = rootView.findViewById(R.id.tv_no_favorite);
                        if (noFavoriteText != null) {
                            bound = new TripleListBinding((ConstraintLayout) rootView, noneIcon, categoryList, favoriteList, filterList, noFavoriteText);
                        }
                    }
                }
            }
        }
        if (bound == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = bound;

        // Assigned before the subscriptions below, whose handlers read selection and favorites
        // values from it.
        viewModel = EffectSettingsManager.getInstance();

        // The lists are set up before any subscription, since the handlers cast and read their
        // adapters.
        initCategoryList();      //分类列表
        // One listener instance serves both the filter row and the favorites row, so a pick from
        // either goes through the same path.
        AdjustFilterListener listener = new AdjustFilterListener(this);
        initFilter(listener);            //滤镜选择面板
        initFilterFavoriteList(listener);     //收藏列表
        binding.thirdList.addOnScrollListener(new FilterScrollListener(this));

        //订阅点击滤镜分组item事件
        final Observer observerClickGroup = data -> {
            ClickFilterGroupEvent event = (ClickFilterGroupEvent) data;
            onClickFilterGroup(event);
        };
        observers.put(ClickFilterGroupEvent.class.toString(), observerClickGroup);
        LiveEventBus.get(ClickFilterGroupEvent.class.toString()).observeForever(observerClickGroup);

        //订阅选择滤镜分组事件
        final Observer observerGroupId = data -> {
            SelectedFilterGroupEvent event = (SelectedFilterGroupEvent) data;
            scrollToSelectedCategory();
        };
        observers.put(SelectedFilterGroupEvent.class.toString(), observerGroupId);
        // A sticky subscription also receives the last event posted before this view existed, so
        // the category row can catch up with an earlier selection.
        LiveEventBus.get(SelectedFilterGroupEvent.class.toString()).observeStickyForever(observerGroupId);

        //订阅切换滤镜事件
        final Observer observerFilter = data -> {
            SelectedFilterEvent event = (SelectedFilterEvent) data;
            updateSelectedFilter();
        };
        observers.put(SelectedFilterEvent.class.toString(), observerFilter);
        // Also sticky, so a filter chosen before the panel was built is still marked on the clear
        // button and centred.
        LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(observerFilter);

        //订阅收藏或取消收藏滤镜事件
        final Observer observerFavoriteChange = data -> {
            AddRemoveFavoriteFilterEvent event = (AddRemoveFavoriteFilterEvent) data;
            updateFavoriteVisibility();
        };
        observers.put(AddRemoveFavoriteFilterEvent.class.toString(), observerFavoriteChange);
        // Non-sticky, so only favorites changes posted after subscribing refresh the row.
        LiveEventBus.get(AddRemoveFavoriteFilterEvent.class.toString()).observeForever(observerFavoriteChange);

        //点击清除滤镜按钮
        binding.icon.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFilterCleared(null);
            }
        });

    }

    //分类列表
    private void initCategoryList() {
        categoryAdapter = new FilterGroupAdapter(getContext());
        binding.firstList.setAdapter(categoryAdapter);
        binding.firstList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        categoryAdapter.listener = new AdjustStartListener(this);
    }

    //滤镜选择面板
    private void initFilter(AdjustFilterListener listener) {
        FilterAdapter2 adapter = new FilterAdapter2(getContext());
        binding.thirdList.setAdapter(adapter);
        binding.thirdList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        adapter.listener = listener;
    }

    //收藏列表
    private void initFilterFavoriteList(AdjustFilterListener listener) {
        // FilterAdapter is assigned to a FilterAdapter2 variable, so it is a subtype; this is what
        // lets removeObservers cast this list's adapter to FilterAdapter2.
        FilterAdapter2 adapter = new FilterAdapter(getContext());
        binding.secondList.setAdapter(adapter);
        binding.secondList.setLayoutManager(new CenterLayoutManager2(getContext(), RecyclerView.HORIZONTAL, false));
        adapter.listener = listener;
    }

    /**
     * 收藏列表可见时，根据是否有收藏更新收藏列表和空提示的显示
     */
    public final void updateFavoriteVisibility() {
        // Acts only while the favorites row or its empty hint is shown. While a normal group is
        // showing, a favorites change must not reveal this row over the filter row.
        if (binding.secondList.getVisibility() == VISIBLE || binding.titleText.getVisibility() == VISIBLE) {
            // getValue() is dereferenced directly, so favoriteFilterIds must already hold a value.
            // An empty value hides the list and shows the hint, and INVISIBLE keeps both views'
            // space in the layout.
            boolean favoriteIsEmpty = viewModel.favoriteFilterIds.getValue().isEmpty();
            binding.secondList.setVisibility(favoriteIsEmpty ? INVISIBLE : VISIBLE);
            binding.titleText.setVisibility(favoriteIsEmpty ? VISIBLE : INVISIBLE);
        }
    }

    public void onClickFilterGroup(ClickFilterGroupEvent event) {
        // Ids below -2 are ignored; -2 shows the favorites list or its hint, and any other id is
        // handled as a normal group.
        if (event.groupId < -2L) return;
        if (event.groupId == -2L) {
            binding.thirdList.setVisibility(INVISIBLE);

            boolean favoriteIsEmpty = viewModel.favoriteFilterIds.getValue().isEmpty();
            binding.secondList.setVisibility(favoriteIsEmpty ? INVISIBLE : VISIBLE);
            binding.titleText.setVisibility(favoriteIsEmpty ? VISIBLE : INVISIBLE);
        } else {
            binding.thirdList.setVisibility(VISIBLE);
            binding.secondList.setVisibility(INVISIBLE);
            binding.titleText.setVisibility(INVISIBLE);

            // Position of the first filter in the clicked group, or 0 when none matches. With
            // group ids [5, 5, 7, 7] and groupId 7, the loop stops at i = 2 and that filter is
            // centred.
            int position = 0;
            FilterAdapter2 adapter = (FilterAdapter2) binding.thirdList.getAdapter();
            for (int i = 0; i < adapter.filters.size(); i++) {
                if (adapter.filters.get(i).groupId == event.groupId) {
                    position = i;
                    break;
                }
            }
            // The scroll is skipped while the list is animating, so a click during an item
            // animation leaves the row where it is.
            if (!binding.thirdList.isAnimating()) {
                AppUtils.scrollToCenter(binding.thirdList, position, true);
            }
        }
    }

    /**
     * 切换滤镜，将列表滚动到对应位置
     */
    public void updateSelectedFilter() {
        Long selectedId = viewModel.filterSelection.getValue();
        // A null or -1 selection leaves the clear button unselected; any other id selects it.
        binding.icon.setSelected(selectedId != null && selectedId != -1L);
        if (binding.thirdList.getAdapter() != null && selectedId != null) {
            FilterAdapter2 adapter = (FilterAdapter2) binding.thirdList.getAdapter();
            // A negative index means the selected filter is not in this row, so the row stays put.
            int position = adapter.indexOfFilter(selectedId);
            if (position >= 0) {
                AppUtils.scrollToCenter(binding.thirdList, position, true);
            }
        }
    }

    /**
     * 将列表滚动到对应分类
     */
    public void scrollToSelectedCategory() {
        // 分组在分类列表中的位置要偏移2
        int position = 2;
        FilterGroupAdapter adapter = (FilterGroupAdapter) binding.firstList.getAdapter();
        // The selected group id is matched against the adapter's groups. With no selection or no
        // match the row goes to position 2, while a match at index 3 gives 5.
        Long selectedGroupId = adapter.repository.filterGroupSelection.getValue();
        if (selectedGroupId != null) {
            for (int i = 0; i < adapter.groups.size(); i++) {
                if (adapter.groups.get(i).id == selectedGroupId) {
                    position = i + 2;
                    break;
                }
            }
        }

        if (position >= 0) {
            int target = position;
            // The scroll runs 50 ms later through ThreadUtils.postDelayed, using the position
            // captured now.
            ThreadUtils.postDelayed(() -> AppUtils.scrollToCenter(binding.firstList, target, true), 50L);
        }
    }

    /**
     * Unsubscribes this view's observers and those held by the category, filter-row and favorites
     * adapters, then clears each map, so a second call does nothing.
     */
    public void removeObservers() {
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();

        // Adapters are read back from the bound lists and cast to the types set in the init
        // methods.
        FilterGroupAdapter adapter1 = (FilterGroupAdapter) binding.firstList.getAdapter();
        for (Map.Entry<String, Observer> entry : adapter1.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        adapter1.observers.clear();

        FilterAdapter2 adapter2 = (FilterAdapter2) binding.thirdList.getAdapter();
        for (Map.Entry<String, Observer> entry : adapter2.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        adapter2.observers.clear();

        FilterAdapter2 favoriteAdapter = (FilterAdapter2) binding.secondList.getAdapter();
        for (Map.Entry<String, Observer> entry : favoriteAdapter.observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        favoriteAdapter.observers.clear();
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void setUseDarkStyle(boolean use) {
        // Only the category adapter receives the dark flag; the filter and favorites rows are not
        // restyled here.
        categoryAdapter.isDarkMode = use;
        // Payload 2 is handed to the adapter's payload-aware binding for the restyle.
        categoryAdapter.notifyItemRangeChanged(0, categoryAdapter.getItemCount(), 2);
        if (use) {
            binding.icon.setImageResource(R.drawable.selector_icon_style_none_dark);
        } else {
            binding.icon.setImageResource(R.drawable.selector_icon_style_none);
        }
    }

    /**
     * Installed through setCallback; this class itself calls only onFilterCleared, from the clear
     * button.
     */
    public interface FilterCallback {
        void onFilterChanged(Filter filter);

        void onFilterCleared(Filter filter);

        void onGroupSelected(long groupId);

        void onFilterIdSelected(long filterId);

        void onFavoritesChanged();
    }
}
