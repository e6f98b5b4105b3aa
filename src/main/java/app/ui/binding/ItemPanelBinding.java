/*
 * Holds a RelativeLayout root with four text views and returns the root from getRoot. The
 * references are stored exactly as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * actionView is stored as btnCancel and detailView as btnOk. Callers passing views by position
     * must put the cancel view second and the OK view third.
     */
    public ItemPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionView, @NonNull TextView detailView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.root = rootView;
        this.btnCancel = actionView;
        this.btnOk = detailView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
