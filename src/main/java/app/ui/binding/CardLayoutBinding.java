/*
 * Wraps a card layout: a RelativeLayout root, an inner ConstraintLayout and a background image,
 * each fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout rlRectView;

  @NonNull
  public final ImageView cardBg;

  /**
   * Each argument is stored unchanged in the field of the same name. The three have different
   * types, so they cannot be mixed up.
   */
  public CardLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout rlRectView,
      @NonNull ImageView cardBg) {
    this.rootView = rootView;
    this.rlRectView = rlRectView;
    this.cardBg = cardBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
