package app.core.main.support;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Scrolls the banner list to its target in the auto-scroller's duration, whatever the distance.
 */
public class BannerSmoothScroller extends LinearSmoothScroller {
    public final BannerAutoScroller scroller;
    public final Context displayContext;

    public BannerSmoothScroller(BannerAutoScroller scroller, Context context, Context displayContext) {
        super(context);
        this.scroller = scroller;
        this.displayContext = displayContext;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return (int) scroller.duration;
    }

    /**
     * Spreads one page width over the duration, for the part of the scroll the list does on its
     * own.
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        int width = displayContext.getResources().getDisplayMetrics().widthPixels;
        return width > 0 ? (float) scroller.duration / width : super.calculateSpeedPerPixel(displayMetrics);
    }
}
