/*
 * Binds a pager screen: a ViewPager2, a ViewPagerSelectedPageIndicator, an add image and a name
 * label, under a ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.whatsappbeautycam.widget.ViewPagerSelectedPageIndicator;

public final class PagerIndicatorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView idAdd;

  @NonNull
  public final ViewPagerSelectedPageIndicator idIndexView;

  @NonNull
  public final TextView idName;

  @NonNull
  public final ViewPager2 vpPagerPager;

  /**
   * Every argument has a distinct type and is stored under its own name, so a call cannot compile
   * with two of them swapped.
   */
  public PagerIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView idAdd,
      @NonNull ViewPagerSelectedPageIndicator idIndexView, @NonNull TextView idName,
      @NonNull ViewPager2 vpPagerPager) {
    this.rootView = rootView;
    this.idAdd = idAdd;
    this.idIndexView = idIndexView;
    this.idName = idName;
    this.vpPagerPager = vpPagerPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
