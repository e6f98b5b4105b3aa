/*
 * Holds a panel's views: a Group, two ImageViews, an AdjustShapeView and a label. The constructor
 * stores all of them, keeping the root as a plain View that getRoot returns unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;

public final class ShapePanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * A ConstraintLayout Group is not drawn. It applies visibility and elevation changes to the
     * views it references, so toggling it affects several views at once.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final AdjustShapeView shapeView;

    @NonNull
    public final TextView labelText;

    public ShapePanelBinding(@NonNull View rootView, @NonNull Group group,
            @NonNull ImageView iconView, @NonNull ImageView previewImage,
            @NonNull AdjustShapeView shapeView, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.group = group;
        this.iconView = iconView;
        this.previewImage = previewImage;
        this.shapeView = shapeView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
