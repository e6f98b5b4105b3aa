/*
 * Keeps direct references to the views of one adjustment panel so callers can reach them without
 * looking each up by id. The constructor receives every view once and stores it in a public final
 * field. getRoot returns the top view, as ViewBinding requires. Nothing changes after
 * construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.panel.view.AdjustBeautyView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;

public final class BeautyPanelBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AdjustBeautyView beautyView;

  @NonNull
  public final Group group;

  @NonNull
  public final AdjustCosmeticView cosmeticView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  /**
   * Arguments map to fields by position, not by name. The two ImageViews become iconOne and
   * iconTwo, and the three TextViews become titleText, valueText and hintText in that order.
   * Swapping two arguments of the same type compiles but binds the wrong view.
   */
  public BeautyPanelBinding(@NonNull View rootView, @NonNull AdjustBeautyView beautyView,
      @NonNull Group group82, @NonNull AdjustCosmeticView lipstickView,
      @NonNull ImageView lipsView, @NonNull ImageView mouthView, @NonNull TextView tvLipstick,
      @NonNull TextView tvModifyLabel, @NonNull TextView tvUnable) {
    this.root = rootView;
    this.beautyView = beautyView;
    this.group = group82;
    this.cosmeticView = lipstickView;
    this.iconOne = lipsView;
    this.iconTwo = mouthView;
    this.titleText = tvLipstick;
    this.valueText = tvModifyLabel;
    this.hintText = tvUnable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
