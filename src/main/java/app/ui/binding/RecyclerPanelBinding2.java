/*
 * Holds a panel built around a RecyclerView: a RelativeLayout root, an icon, the list, a label
 * named emptyText, a ConstraintLayout and a footer label. The constructor stores them as public
 * final fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView iconView;

    /**
     * The binding keeps only the RecyclerView reference. Any adapter or layout manager has to be
     * set on it by whoever holds this binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView footerText;

    public RecyclerPanelBinding2(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconView,
            @NonNull RecyclerView recyclerView, @NonNull TextView emptyText,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView footerText) {
        this.root = rootLayout;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
