/*
 * Holds two labels under a RelativeLayout root, set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LabelPairBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cnTitleTv;

  @NonNull
  public final TextView tipsTv1;

  /**
   * Both labels are TextViews and land in the fields with the same names, so argument order is the
   * only thing that tells them apart.
   */
  public LabelPairBinding(@NonNull RelativeLayout rootView, @NonNull TextView cnTitleTv,
      @NonNull TextView tipsTv1) {
    this.rootView = rootView;
    this.cnTitleTv = cnTitleTv;
    this.tipsTv1 = tipsTv1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
