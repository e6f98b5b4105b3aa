package com.prilaren.whatsappbeautycam.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * A Group that also takes the touches meant for its views: once they are laid out it spans them
 * (the visible ones), so a click listener set on the group answers a touch on its icon or label.
 * Visibility still goes to the views as a plain Group's does.
 */
public class TouchGroup extends Group {

    public TouchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updatePostLayout(ConstraintLayout container) {
        super.updatePostLayout(container);
        Rect span = new Rect();
        for (int id : getReferencedIds()) {
            View view = container.getViewById(id);
            if (view != null && view.getVisibility() == VISIBLE) {
                span.union(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }
        layout(span.left, span.top, span.right, span.bottom);
    }
}
