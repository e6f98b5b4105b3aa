/*
 * Gathers the views of a camera overlay layout under a RelativeLayout root into public final
 * fields. The fields are set once in the constructor, and getRoot returns that root widened to
 * View for the ViewBinding contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.CameraCircleFloatingView;
import com.prilaren.whatsappbeautycam.widget.RenderPerformanceView;

public final class CameraOverlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CameraCircleFloatingView floatingView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final RenderPerformanceView performanceView;

  @NonNull
  public final RelativeLayout rlFps;

  @NonNull
  public final TextView labelText;

  public CameraOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRectView, @NonNull CameraCircleFloatingView floatingView,
      @NonNull ImageView idNext, @NonNull ImageView idPrevious, @NonNull ImageView ivMyWa,
      @NonNull RenderPerformanceView performanceView, @NonNull RelativeLayout rlFps,
      @NonNull TextView tvTipsHMS) {
    this.root = rootView;
    this.frame = flRectView;
    this.floatingView = floatingView;
    this.iconOne = idNext;
    this.iconTwo = idPrevious;
    this.iconThree = ivMyWa;
    this.performanceView = performanceView;
    this.rlFps = rlFps;
    this.labelText = tvTipsHMS;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
