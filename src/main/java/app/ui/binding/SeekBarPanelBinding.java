/*
 * Holds an AdjustSeekBar and four image buttons under a plain View root, each set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

public final class SeekBarPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivComparison;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final AdjustSeekBar seekBar;

  /**
   * The four ImageView arguments map by position to ivComparison, ivHide, ivReset and ivSetting.
   * The parameter names differ from the field names, so follow the order, not the names, when
   * calling.
   */
  public SeekBarPanelBinding(@NonNull View rootView, @NonNull ImageView bodyView,
      @NonNull ImageView floatView, @NonNull ImageView foreHead, @NonNull ImageView innerBodyView,
      @NonNull AdjustSeekBar seekBar) {
    this.rootView = rootView;
    this.ivComparison = bodyView;
    this.ivHide = floatView;
    this.ivReset = foreHead;
    this.ivSetting = innerBodyView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
