/*
 * Pairs an icon and a text view under a ConstraintLayout root, fixed at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * ivIcon is stored as icon and tvButton as text. Their types differ, so the order cannot be
   * confused.
   */
  public IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.text = tvButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
