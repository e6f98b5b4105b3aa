/*
 * Wraps four text labels under a RelativeLayout root, each set once at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FourLabelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvListTitle;

  @NonNull
  public final TextView tvPages;

  @NonNull
  public final TextView tvSortedTitle;

  @NonNull
  public final TextView tvSortedTitleNow;

  /**
   * All four labels are TextViews, so the compiler cannot catch a swap. Each argument lands in the
   * field of the same name, in the listed order.
   */
  public FourLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvListTitle,
      @NonNull TextView tvPages, @NonNull TextView tvSortedTitle,
      @NonNull TextView tvSortedTitleNow) {
    this.rootView = rootView;
    this.tvListTitle = tvListTitle;
    this.tvPages = tvPages;
    this.tvSortedTitle = tvSortedTitle;
    this.tvSortedTitleNow = tvSortedTitleNow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
