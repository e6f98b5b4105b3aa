/*
 * Wraps a card with a RoundedCornerImageView photo, an icon and three text lines under a
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.RoundedCornerImageView;

public final class RoundedCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundedCornerImageView photo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tipsTv1;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * tipsTv1 keeps its name, tipsTv2 becomes subtitleText and tipsTv3 becomes footerText. All three
   * are TextViews, so their order alone decides the mapping. imgHand becomes photo and imgHandScan
   * becomes icon.
   */
  public RoundedCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView imgHand, @NonNull ImageView imgHandScan,
      @NonNull TextView tipsTv1, @NonNull TextView tipsTv2, @NonNull TextView tipsTv3) {
    this.root = rootView;
    this.photo = imgHand;
    this.icon = imgHandScan;
    this.tipsTv1 = tipsTv1;
    this.subtitleText = tipsTv2;
    this.footerText = tipsTv3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
