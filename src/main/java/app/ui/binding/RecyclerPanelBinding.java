/*
 * Holds an icon, a title label and three stacked RecyclerViews under a ConstraintLayout root, all
 * set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final RecyclerView middleList;

  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final TextView titleText;

  /**
   * The three RecyclerView arguments go in order to topList, middleList and bottomList. They share
   * a type, so reordering them at a call site moves lists silently. ivTitle is stored as icon and
   * tvTitle as titleText.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTitle,
      @NonNull RecyclerView rvBrushes, @NonNull RecyclerView rvBrushesRandom,
      @NonNull RecyclerView rvNaturalBrushes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivTitle;
    this.topList = rvBrushes;
    this.middleList = rvBrushesRandom;
    this.bottomList = rvNaturalBrushes;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
