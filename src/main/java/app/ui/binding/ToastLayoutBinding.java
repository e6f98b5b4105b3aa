/*
 * Binds a layout with three ConstraintLayout panels, a divider view and a RepeatToastView under a
 * View root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.RepeatToastView;

public final class ToastLayoutBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  @NonNull
  public final View divider;

  @NonNull
  public final RepeatToastView toastView;

  /**
   * clBottom becomes topPanel, clLeft becomes leftPanel and clRight becomes rightPanel. The
   * divider is a plain View, the same static type as rootView, so it too is kept apart only by
   * position.
   */
  public ToastLayoutBinding(@NonNull View rootView, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clLeft, @NonNull ConstraintLayout clRight, @NonNull View divider,
      @NonNull RepeatToastView toastView) {
    this.root = rootView;
    this.topPanel = clBottom;
    this.leftPanel = clLeft;
    this.rightPanel = clRight;
    this.divider = divider;
    this.toastView = toastView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
