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

/**
 * Holds the overlay's nine views, including two RelativeLayouts: rootView and rlFps.
 */
public final class CameraOverlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flRectView;

  @NonNull
  public final CameraCircleFloatingView floatingView;

  @NonNull
  public final ImageView idNext;

  @NonNull
  public final ImageView idPrevious;

  @NonNull
  public final ImageView ivMyWa;

  @NonNull
  public final RenderPerformanceView performanceView;

  @NonNull
  public final RelativeLayout rlFps;

  @NonNull
  public final TextView tvTipsHMS;

  /**
   * idNext, idPrevious and ivMyWa are all ImageView, and rootView and rlFps are both
   * RelativeLayout. Argument order alone decides which field each fills.
   */
  public CameraOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRectView, @NonNull CameraCircleFloatingView floatingView,
      @NonNull ImageView idNext, @NonNull ImageView idPrevious, @NonNull ImageView ivMyWa,
      @NonNull RenderPerformanceView performanceView, @NonNull RelativeLayout rlFps,
      @NonNull TextView tvTipsHMS) {
    this.rootView = rootView;
    this.flRectView = flRectView;
    this.floatingView = floatingView;
    this.idNext = idNext;
    this.idPrevious = idPrevious;
    this.ivMyWa = ivMyWa;
    this.performanceView = performanceView;
    this.rlFps = rlFps;
    this.tvTipsHMS = tvTipsHMS;
  }

  /**
   * Returns the first RelativeLayout argument, never rlFps.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
