/*
 * Holds a RelativeLayout root and three TextViews named btnAuthorize, btnCancel and tvContent as
 * public final fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThreeTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView btnAuthorize;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView tvContent;

    /**
     * Arguments map by position: titleText goes to btnAuthorize, subtitleText to btnCancel and
     * valueText to tvContent.
     */
    public ThreeTextBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView valueText) {
        this.root = rootLayout;
        this.btnAuthorize = titleText;
        this.btnCancel = subtitleText;
        this.tvContent = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
