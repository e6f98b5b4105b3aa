/*
 * Keeps a looping banner carousel in step with its page indicator and the screen background. The
 * adapter holds one wrap copy at each end. When scrolling settles on either copy, the pager jumps
 * without animation to the matching real page and the indicator is set. When it settles on a real
 * page, the indicator follows and a display event is logged with that banner's analytic name. On
 * every scroll callback the root background takes the colour of the banner at the current
 * position.
 */
package app.listener;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.whatsappbeautycam.activity.MainActivity;
import com.prilaren.whatsappbeautycam.entity.HomeBanner;

import app.analytics.AnalyticsLogger;
import app.util.misc.Helpers;
import app.face.geom.FaceUtils;
import app.album.HomeBannerAdapter;

public class BannerPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final MainActivity activity;
    public final HomeBannerAdapter adapter;

    public BannerPageChangeListener(MainActivity activity, HomeBannerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A pixel offset of 0 means the scroll has settled on a page, and a single item has
        // nothing to wrap.
        if ((positionOffsetPixels == 0) && (adapter.getItemCount() > 1)) {
            if (position == 0) {
                // With 3 real banners the count is 5, so position 0 jumps to 3, the last real
                // page, and the indicator moves to its last page.
                activity.binding.viewPager.setCurrentItem(adapter.getItemCount() - 2, false);
                activity.binding.indicator.setCurrPage(activity.binding.indicator.getPageNum() - 1);
            } else if (position == adapter.getItemCount() - 1) {
                // In the same example position 4 jumps to 1, the first real page, which is
                // indicator page 0.
                activity.binding.viewPager.setCurrentItem(1, false);
                activity.binding.indicator.setCurrPage(0);
            } else {
                // Real pages sit one position after their indicator page. adapter.banners holds the
                // wrap copies too, so the page's own banner is at position.
                activity.binding.indicator.setCurrPage(position - 1);

                HomeBanner banner = FaceUtils.getOrNull(adapter.banners, position);
                if (banner != null) {
                    AnalyticsLogger.logEvent(
                            "",
                            "行为模型_GP",
                            Helpers.concatStrings("homepage_display_banner_", banner.analyticName),
                            "行为模型_GP",
                            "gp_1.0.0");
                }
            }
        }
        // Runs on every callback, including mid-swipe, and uses the banner at position directly.
        activity.binding.root.setBackgroundColor(Color.parseColor(adapter.banners.get(position).backgroundColor));
    }
}
