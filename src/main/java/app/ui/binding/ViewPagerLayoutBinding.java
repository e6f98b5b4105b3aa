/*
 * Pairs an icon with a ViewPager2 under a RelativeLayout root, both fixed in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViewPager2 pager;

  /**
   * eyeIcon is stored as icon and vpMixer as pager. Their types differ, so the order cannot be
   * confused.
   */
  public ViewPagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView eyeIcon,
      @NonNull ViewPager2 vpMixer) {
    this.rootView = rootView;
    this.icon = eyeIcon;
    this.pager = vpMixer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
