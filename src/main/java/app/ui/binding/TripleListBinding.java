package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an eraser icon, three RecyclerViews and a tab label under one ConstraintLayout root.
 */
public final class TripleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final RecyclerView rvBrushColor;

  @NonNull
  public final RecyclerView rvBrushSize;

  @NonNull
  public final RecyclerView rvBrushes;

  @NonNull
  public final TextView tvBottomTab;

  /**
   * The three RecyclerView parameters share a type, so swapping them still compiles. Pass brush
   * colour, then brush size, then brushes.
   */
  public TripleListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEraser,
      @NonNull RecyclerView rvBrushColor, @NonNull RecyclerView rvBrushSize,
      @NonNull RecyclerView rvBrushes, @NonNull TextView tvBottomTab) {
    this.rootView = rootView;
    this.ivEraser = ivEraser;
    this.rvBrushColor = rvBrushColor;
    this.rvBrushSize = rvBrushSize;
    this.rvBrushes = rvBrushes;
    this.tvBottomTab = tvBottomTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
