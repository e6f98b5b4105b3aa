/*
 * Groups a ConstraintLayout root with two RecyclerViews so a screen can drive both lists from one
 * object. The constructor stores the references unchanged, and getRoot returns the root. Which
 * list counts as first or second depends only on the constructor's argument order.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView firstRecyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    public ListContainerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView firstRecyclerView, @NonNull RecyclerView secondRecyclerView) {
        this.rootView = rootView;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
