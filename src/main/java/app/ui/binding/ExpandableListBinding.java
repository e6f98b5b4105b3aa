/*
 * Collects the views of a layout with two NestedExpandaleListView lists, an icon, a shared image
 * and three title labels under a RelativeLayout root. The constructor fills every field exactly
 * once, and getRoot returns the root for ViewBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.NestedExpandaleListView;

public final class ExpandableListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView vShared;

  @NonNull
  public final NestedExpandaleListView firstList;

  @NonNull
  public final NestedExpandaleListView secondList;

  @NonNull
  public final TextView wTitleCn;

  @NonNull
  public final TextView wTitleEn;

  @NonNull
  public final TextView wTitleTips;

  /**
   * Positions decide the mapping. wListIntensity goes to firstList and wListParamByRatio to
   * secondList, ivIcon to icon, and rlRectView to container. vShared and the three TextViews keep
   * their names. Both lists and both ImageViews share types, so swapping either pair compiles
   * unnoticed.
   */
  public ExpandableListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout rlRectView, @NonNull ImageView vShared,
      @NonNull NestedExpandaleListView wListIntensity,
      @NonNull NestedExpandaleListView wListParamByRatio, @NonNull TextView wTitleCn,
      @NonNull TextView wTitleEn, @NonNull TextView wTitleTips) {
    this.root = rootView;
    this.icon = ivIcon;
    this.container = rlRectView;
    this.vShared = vShared;
    this.firstList = wListIntensity;
    this.secondList = wListParamByRatio;
    this.wTitleCn = wTitleCn;
    this.wTitleEn = wTitleEn;
    this.wTitleTips = wTitleTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the field root, which is a RelativeLayout, as a View.
    return root;
  }
}
