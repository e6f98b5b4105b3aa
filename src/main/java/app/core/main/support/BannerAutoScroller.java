package app.core.main.support;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * What the home banner's auto step needs: the pager, its inner list and the time one step takes.
 */
public class BannerAutoScroller {
    public final ViewPager2 vp;
    /** How long one auto step takes, in ms. */
    public final long duration;
    /** The pager's inner RecyclerView, which does the scrolling. */
    public final RecyclerView recycler;
    /** The list whose running scroll is stopped before the banner's own scroll starts. */
    public final RecyclerView host;
    /** The pager told which page the step goes to. */
    public final ViewPager2 indicator;

    public final Function1<RecyclerView, Unit> onScrollStart = list -> {
        list.stopScroll();
        return Unit.INSTANCE;
    };

    public final Function3<ViewPager2, Integer, Boolean, Unit> onPageSelected = (pager, page, smooth) -> {
        pager.setCurrentItem(page, smooth);
        return Unit.INSTANCE;
    };

    public BannerAutoScroller(ViewPager2 vp, long duration) {
        this.vp = vp;
        this.duration = duration;
        this.recycler = (RecyclerView) vp.getChildAt(0);
        this.host = recycler;
        this.indicator = vp;
    }
}
