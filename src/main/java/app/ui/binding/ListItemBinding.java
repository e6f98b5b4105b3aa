/*
 * Wraps a list item row with a name label, two colour labels, a lock image and a tag label under a
 * RelativeLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final TextView itemColor1;

  @NonNull
  public final ImageView lockView;

  @NonNull
  public final TextView itemColor2;

  @NonNull
  public final TextView proTagView;

  /**
   * The ImageView lockView sits between the two colour TextViews in the argument list. itemColor1,
   * itemColor2, filterName and proTagView are all TextViews, so only position decides which field
   * each one fills.
   */
  public ListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView filterName,
      @NonNull TextView itemColor1, @NonNull ImageView lockView, @NonNull TextView itemColor2,
      @NonNull TextView proTagView) {
    this.rootView = rootView;
    this.filterName = filterName;
    this.itemColor1 = itemColor1;
    this.lockView = lockView;
    this.itemColor2 = itemColor2;
    this.proTagView = proTagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
