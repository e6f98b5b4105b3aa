/*
 * Holds an icon, a label and three RecyclerViews under a ConstraintLayout root, fixed once at
 * construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class TripleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final TextView titleText;

  /**
   * rvBrushColor becomes firstList, rvBrushSize secondList and rvBrushes thirdList. Same-typed
   * lists are mapped only by order. ivEraser is stored as icon and tvBottomTab as titleText.
   */
  public TripleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEraser,
      @NonNull RecyclerView rvBrushColor, @NonNull RecyclerView rvBrushSize,
      @NonNull RecyclerView rvBrushes, @NonNull TextView tvBottomTab) {
    this.rootView = rootView;
    this.icon = ivEraser;
    this.firstList = rvBrushColor;
    this.secondList = rvBrushSize;
    this.thirdList = rvBrushes;
    this.titleText = tvBottomTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
