/*
 * Holds eleven views of a guide screen: a RelativeLayout root, three ConstraintLayouts, one
 * ImageView and six TextViews. The constructor only stores what it is given, with no lookup and no
 * null check, so the views must come from a layout the caller has already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WhatsappGuideBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ConstraintLayout clImage;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final ConstraintLayout llText;

    @NonNull
    public final TextView tvLine1;

    @NonNull
    public final TextView tvLine2;

    @NonNull
    public final TextView tvLine3;

    @NonNull
    public final TextView tvLine4;

    @NonNull
    public final TextView tvLineBold;

    @NonNull
    public final TextView tvLineReg;

    @NonNull
    public final ConstraintLayout okLayout;

    /**
     * Argument order matters, because the six TextView parameters share one type and a swapped
     * pair would still compile.
     */
    public WhatsappGuideBinding(@NonNull RelativeLayout root, @NonNull ConstraintLayout clImage,
            @NonNull ImageView backView, @NonNull ConstraintLayout llText,
            @NonNull TextView tvLine1, @NonNull TextView tvLine2, @NonNull TextView tvLine3,
            @NonNull TextView tvLine4, @NonNull TextView tvLineBold, @NonNull TextView tvLineReg,
            @NonNull ConstraintLayout okLayout) {
        this.root = root;
        this.clImage = clImage;
        this.backView = backView;
        this.llText = llText;
        this.tvLine1 = tvLine1;
        this.tvLine2 = tvLine2;
        this.tvLine3 = tvLine3;
        this.tvLine4 = tvLine4;
        this.tvLineBold = tvLineBold;
        this.tvLineReg = tvLineReg;
        this.okLayout = okLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Hands back the RelativeLayout root, which is the view to attach or show for this screen.
        return root;
    }

}
