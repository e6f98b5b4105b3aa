/*
 * Binds a FrameLayout root holding two images and a list container, all fixed once in the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualImageFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final FrameLayout rlListContainer;

  /**
   * backgroundFrame becomes imageOne and frontFrame becomes imageTwo. The two share a type, so
   * only argument order keeps them apart. rlListContainer has the same type as the root.
   */
  public DualImageFrameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundFrame, @NonNull ImageView frontFrame,
      @NonNull FrameLayout rlListContainer) {
    this.rootView = rootView;
    this.imageOne = backgroundFrame;
    this.imageTwo = frontFrame;
    this.rlListContainer = rlListContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
