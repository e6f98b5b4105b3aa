/*
 * Binds a ConstraintLayout item that holds a FrameLayout, five plain ImageViews, one
 * RoundedCornerImageView and a text label. Every view arrives through the constructor and stays in
 * a public final field, and getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.RoundedCornerImageView;

public final class RoundedImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    /**
     * Typed as RoundedCornerImageView rather than ImageView, so that class's own methods can be
     * reached through this field without a cast.
     */
    @NonNull
    public final RoundedCornerImageView roundedImageView;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final TextView labelText;

    /**
     * imageView1 to imageView5 are all ImageViews, and roundedImageView sits between the third and
     * the fourth. Argument order alone decides which view ends up in which field.
     */
    public RoundedImageItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout frameLayout, @NonNull ImageView imageView1,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3,
            @NonNull RoundedCornerImageView roundedImageView, @NonNull ImageView imageView4,
            @NonNull ImageView imageView5, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.roundedImageView = roundedImageView;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
