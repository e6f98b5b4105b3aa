/*
 * Gathers a search bar's views: an EditText, a FrameLayout holding an icon, two images and three
 * text views, all under a RelativeLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flSearchIcon;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView searchTipsTv;

  @NonNull
  public final TextView tvSearch;

  /**
   * Each of the eight arguments is stored under its own name. cancelBtn, searchTipsTv and tvSearch
   * are all TextViews, and ivClear and ivSearch are both ImageViews, so passing them in the wrong
   * order compiles but binds the wrong views.
   */
  public SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull EditText etSearch, @NonNull FrameLayout flSearchIcon, @NonNull ImageView ivClear,
      @NonNull ImageView ivSearch, @NonNull TextView searchTipsTv, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.etSearch = etSearch;
    this.flSearchIcon = flSearchIcon;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.searchTipsTv = searchTipsTv;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
