/*
 * While the user drags the bottom style list, takes the style in the middle of the visible range
 * and passes its group name to the style view's callback, keeping the group name in step with the
 * scroll. The latched first scroll state sets the view's useDarkStyle flag, which also gates
 * onScrolled.
 */
package app.beauty.adjust;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;

import app.album.StyleAdapter;

/**
 * 拖动列表时，按中间可见的风格同步选中风格组
 */
public class StyleScrollListener extends RecyclerView.OnScrollListener {
    public final AdjustStyleView styleView;
    /**
     * First scroll state seen since the last idle, or -1 when idle.
     */
    public int scrollState = -1;

    public StyleScrollListener(AdjustStyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the first state after idle is kept, so a drag followed by a fling counts as
        // dragging until idle, while a scroll that begins by settling leaves the flag false.
        if (scrollState < 0) {
            scrollState = newState;
        }
        styleView.useDarkStyle = (scrollState == RecyclerView.SCROLL_STATE_DRAGGING);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            styleView.useDarkStyle = false;
            scrollState = -1;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (styleView.binding.bottomList.getAdapter() == null)
            return;
        if (styleView.binding.bottomList.getAdapter().getItemCount() <= 0)
            return;
        if (!styleView.useDarkStyle)
            return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = lm.findFirstVisibleItemPosition();
        int lastItem = lm.findLastVisibleItemPosition();
        // For example, positions 10 to 13 visible give 11 by integer division; an empty layout
        // yields -1, which the range check rejects.
        int middleItem = (lastItem + firstItem) / 2;
        StyleAdapter adapter = (StyleAdapter) styleView.binding.bottomList.getAdapter();
        Optional<Style> middleStyle = middleItem >= 0 && middleItem < adapter.getItemCount()
                ? Optional.ofNullable((Style) adapter.styles.get(middleItem))
                : Optional.<Style>ofNullable(null);
        middleStyle.ifPresent(style -> {
            String groupName = style.groupName;
            if (styleView.callback != null) {
                styleView.callback.onStyleNameChanged(groupName);
            }
        });
    }
}
