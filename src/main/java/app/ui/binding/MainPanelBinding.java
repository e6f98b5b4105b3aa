/*
 * Holds a main panel's views under a ConstraintLayout root: a RelativeLayout bar, two images, a
 * RecyclerView and two labels. All are fixed once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MainPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvTitle;

  /**
   * titleText and tvTitle are different views. The sixth argument, tvDesc, becomes titleText, and
   * the seventh keeps the name tvTitle. The two ImageViews become leftImage and rightImage in
   * order.
   */
  public MainPanelBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout clTitleBg,
      @NonNull ImageView ivList, @NonNull ImageView ivTrash, @NonNull RecyclerView rvMainList,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.panel = clTitleBg;
    this.leftImage = ivList;
    this.rightImage = ivTrash;
    this.list = rvMainList;
    this.titleText = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
