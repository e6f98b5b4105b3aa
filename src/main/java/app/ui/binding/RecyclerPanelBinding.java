package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a title icon, a title text and three RecyclerViews of brushes.
 */
public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final RecyclerView rvBrushes;

  @NonNull
  public final RecyclerView rvBrushesRandom;

  @NonNull
  public final RecyclerView rvNaturalBrushes;

  @NonNull
  public final TextView tvTitle;

  /**
   * rvBrushes, rvBrushesRandom and rvNaturalBrushes share one type. Keep this argument order,
   * because a swap compiles and binds the wrong list.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTitle,
      @NonNull RecyclerView rvBrushes, @NonNull RecyclerView rvBrushesRandom,
      @NonNull RecyclerView rvNaturalBrushes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.rvBrushes = rvBrushes;
    this.rvBrushesRandom = rvBrushesRandom;
    this.rvNaturalBrushes = rvNaturalBrushes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
