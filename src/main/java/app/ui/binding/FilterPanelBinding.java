/*
 * Holds a filter panel's views: a Group, an AdjustFilterView, two icons and a label. The
 * constructor sets each one once, and the root stays reachable through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;

public final class FilterPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final AdjustFilterView filterView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView resetIcon;

  @NonNull
  public final TextView resetText;

  /**
   * lutFilterView is stored as filterView. The first ImageView becomes backIcon and the second
   * becomes resetIcon, and the TextView becomes resetText. The two icons are only kept apart by
   * order.
   */
  public FilterPanelBinding(@NonNull View rootView, @NonNull Group group82,
      @NonNull AdjustFilterView lutFilterView, @NonNull ImageView mouthView,
      @NonNull ImageView parrotView, @NonNull TextView tvLutFilter) {
    this.rootView = rootView;
    this.group = group82;
    this.filterView = lutFilterView;
    this.backIcon = mouthView;
    this.resetIcon = parrotView;
    this.resetText = tvLutFilter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
