/*
 * Holds the views of a shutter layout rooted at a ConstraintLayout: three frames, a curtain view,
 * a shutter view and a status label. All are set once by the constructor and exposed as final
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.CameraCurtainView;
import com.prilaren.whatsappbeautycam.widget.ShutterView;

public final class CameraShutterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final CameraCurtainView curtain;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout sideFrame;

  @NonNull
  public final ShutterView shutter;

  @NonNull
  public final TextView statusText;

  /**
   * The three FrameLayout arguments are matched by position. The second argument becomes topFrame,
   * the fourth bottomFrame and the fifth sideFrame, so reordering them at a call site silently
   * swaps the frames.
   */
  public CameraShutterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull CameraCurtainView curtainView,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout leftRoot,
      @NonNull ShutterView shutterView, @NonNull TextView tvUnableTap) {
    this.rootView = rootView;
    this.topFrame = bottomContainer;
    this.curtain = curtainView;
    this.bottomFrame = frameLayout;
    this.sideFrame = leftRoot;
    this.shutter = shutterView;
    this.statusText = tvUnableTap;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout root through the View return type that ViewBinding declares.
    return rootView;
  }
}
