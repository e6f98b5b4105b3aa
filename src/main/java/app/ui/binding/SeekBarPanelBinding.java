package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

/**
 * Holds four ImageViews and an AdjustSeekBar. The root is typed as a plain View.
 */
public final class SeekBarPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView bodyView;

  @NonNull
  public final ImageView floatView;

  @NonNull
  public final ImageView foreHead;

  @NonNull
  public final ImageView innerBodyView;

  @NonNull
  public final AdjustSeekBar seekBar;

  /**
   * The four ImageView parameters are interchangeable to the compiler. Keep the order bodyView,
   * floatView, foreHead, innerBodyView.
   */
  public SeekBarPanelBinding(@NonNull View rootView, @NonNull ImageView bodyView,
      @NonNull ImageView floatView, @NonNull ImageView foreHead, @NonNull ImageView innerBodyView,
      @NonNull AdjustSeekBar seekBar) {
    this.rootView = rootView;
    this.bodyView = bodyView;
    this.floatView = floatView;
    this.foreHead = foreHead;
    this.innerBodyView = innerBodyView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
