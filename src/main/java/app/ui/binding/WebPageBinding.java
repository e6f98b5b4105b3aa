/*
 * Holds a WebView and an image under a RelativeLayout root, exposed as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final WebView webView;

  /**
   * ivSettings is stored as image, and webView keeps its name. Distinct types rule out a swapped
   * call.
   */
  public WebPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSettings,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.image = ivSettings;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
