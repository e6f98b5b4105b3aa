/*
 * Binds a FrameLayout item with a background image and four numbered text views, exposed as final
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView bgFrameView;

  @NonNull
  public final TextView colorItem1;

  @NonNull
  public final TextView colorItem2;

  @NonNull
  public final TextView colorItem3;

  @NonNull
  public final TextView colorItem4;

  /**
   * colorItem1 through colorItem4 go to the fields with the same numbers. Because they share a
   * type, passing them out of order changes which label each field names.
   */
  public FrameItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgFrameView,
      @NonNull TextView colorItem1, @NonNull TextView colorItem2, @NonNull TextView colorItem3,
      @NonNull TextView colorItem4) {
    this.rootView = rootView;
    this.bgFrameView = bgFrameView;
    this.colorItem1 = colorItem1;
    this.colorItem2 = colorItem2;
    this.colorItem3 = colorItem3;
    this.colorItem4 = colorItem4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
