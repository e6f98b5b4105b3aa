/*
 * Banner click listener for the main screen. A reset request calls the activity's resetPager, and
 * a banner event runs MainActivity.checkWhatsappUpgrade against the activity.
 */
package app.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.album.HomeBannerAdapter;

public class MainPagerCallback implements HomeBannerAdapter.BannerClickListener {

    public final MainActivity activity;

    public MainPagerCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onPagerReset() {
        ViewPager2 pager = activity.binding.viewPager;
        activity.resetPager();
    }

    public void onPagerEvent() {
        MainActivity.checkWhatsappUpgrade(activity);
    }
}
