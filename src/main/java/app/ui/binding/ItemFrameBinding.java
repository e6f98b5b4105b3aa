/*
 * Stores the FrameLayout root of an item along with four text views and returns the root from
 * getRoot. Nothing is looked up or checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * The actionView argument becomes btnCancel and detailView becomes btnOk. The field names, not
     * the parameter names, tell which view callers get back.
     */
    public ItemFrameBinding(@NonNull FrameLayout rootView, @NonNull TextView actionView, @NonNull TextView detailView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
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
