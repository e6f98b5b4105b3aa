/*
 * Pairs a root view with two RecyclerViews kept as final fields, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  /**
   * The first RecyclerView argument becomes firstList and the second becomes secondList, so their
   * order decides which list is which.
   */
  public DualListBinding(@NonNull View rootView, @NonNull RecyclerView rvColorFilterTab,
      @NonNull RecyclerView rvCustomTab) {
    this.rootView = rootView;
    this.firstList = rvColorFilterTab;
    this.secondList = rvCustomTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
