/*
 * Wraps two text labels under a RelativeLayout root, set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoLabelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cnTitleTv;

  @NonNull
  public final TextView enTitleTv;

  /**
   * Both labels are TextViews stored under matching names, so swapping the two arguments compiles
   * and silently exchanges them.
   */
  public TwoLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView cnTitleTv,
      @NonNull TextView enTitleTv) {
    this.rootView = rootView;
    this.cnTitleTv = cnTitleTv;
    this.enTitleTv = enTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
