/*
 * Holds the RelativeLayout root of a style card, two button text views, a title and a LinearLayout
 * container. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStyleCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView btnSkip;

    @NonNull
    public final TextView titleView;

    /**
     * badgeView is stored as btnOk and subtitleView as btnSkip. The second argument must therefore
     * be the OK view and the third the skip view.
     */
    public ItemStyleCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView badgeView, @NonNull TextView subtitleView, @NonNull LinearLayout containerLayout, @NonNull TextView titleView) {
        this.root = rootView;
        this.btnOk = badgeView;
        this.btnSkip = subtitleView;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
