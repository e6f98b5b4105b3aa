/*
 * While the user drags the filter list, finds the filter in the middle of the visible range and
 * reports its group ID through the filter view's callback, so the group selection follows the
 * scroll. onScrollStateChanged latches the first state of each scroll and sets the view's
 * useDarkStyle flag, which onScrolled reads to decide whether to report.
 */
package app.beauty.adjust;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;

import app.album.FilterAdapter2;

/**
 * 拖动列表时，按中间可见的滤镜同步选中滤镜组
 */
public class FilterScrollListener extends RecyclerView.OnScrollListener {
    public final AdjustFilterView filterView;
    /**
     * First scroll state seen since the last idle, or -1 when idle.
     */
    public int scrollState = -1;

    public FilterScrollListener(AdjustFilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Latching keeps the flag true through the fling that follows a drag: DRAGGING then
        // SETTLING leaves scrollState at DRAGGING, while a scroll that starts in SETTLING never
        // sets the flag.
        if (scrollState < 0) {
            scrollState = newState;
        }
        filterView.useDarkStyle = (scrollState == RecyclerView.SCROLL_STATE_DRAGGING);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            filterView.useDarkStyle = false;
            scrollState = -1;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (filterView.binding.thirdList.getAdapter() == null)
            return;
        if (filterView.binding.thirdList.getAdapter().getItemCount() <= 0)
            return;
        if (!filterView.useDarkStyle)
            return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = lm.findFirstVisibleItemPosition();
        int lastItem = lm.findLastVisibleItemPosition();
        // For example, items 3 to 8 visible give 5; with nothing visible both positions are -1,
        // giving -1, which the range check turns into an empty Optional.
        int middleItem = (lastItem + firstItem) / 2;
        FilterAdapter2 adapter = (FilterAdapter2) filterView.binding.thirdList.getAdapter();
        Optional<Filter> middleFilter = middleItem >= 0 && middleItem < adapter.getItemCount()
                ? Optional.ofNullable((Filter) adapter.filters.get(middleItem))
                : Optional.<Filter>ofNullable(null);
        middleFilter.ifPresent(filter -> {
            long groupId = filter.groupId;
            if (filterView.callback != null) {
                filterView.callback.onGroupSelected(groupId);
            }
        });
    }
}
