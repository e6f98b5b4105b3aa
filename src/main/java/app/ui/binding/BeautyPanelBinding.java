package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.panel.view.AdjustBeautyView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;

/**
 * Holds the beauty and lipstick adjust views, a ConstraintLayout Group, two images and three
 * labels. The root is typed as a plain View.
 */
public final class BeautyPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AdjustBeautyView beautyView;

  @NonNull
  public final Group group82;

  @NonNull
  public final AdjustCosmeticView lipstickView;

  @NonNull
  public final ImageView lipsView;

  @NonNull
  public final ImageView mouthView;

  @NonNull
  public final TextView tvLipstick;

  @NonNull
  public final TextView tvModifyLabel;

  @NonNull
  public final TextView tvUnable;

  /**
   * tvLipstick, tvModifyLabel and tvUnable are all TextView, and lipsView and mouthView are both
   * ImageView. Keep the argument order, because swaps compile.
   */
  public BeautyPanelBinding(@NonNull View rootView, @NonNull AdjustBeautyView beautyView,
      @NonNull Group group82, @NonNull AdjustCosmeticView lipstickView,
      @NonNull ImageView lipsView, @NonNull ImageView mouthView, @NonNull TextView tvLipstick,
      @NonNull TextView tvModifyLabel, @NonNull TextView tvUnable) {
    this.rootView = rootView;
    this.beautyView = beautyView;
    this.group82 = group82;
    this.lipstickView = lipstickView;
    this.lipsView = lipsView;
    this.mouthView = mouthView;
    this.tvLipstick = tvLipstick;
    this.tvModifyLabel = tvModifyLabel;
    this.tvUnable = tvUnable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
