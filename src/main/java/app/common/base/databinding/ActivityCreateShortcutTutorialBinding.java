/*
 * View binding for the shortcut tutorial layout. inflate builds the layout, bind finds its
 * fourteen child views by id, and the constructor stores them together with the root. The fields
 * hold a back icon, title and content texts, five numbered step pairs and an add text, so a caller
 * reaches each view without further lookups.
 */
package app.common.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cherisher.beauty.camera.videocall.R;

public final class ActivityCreateShortcutTutorialBinding implements ViewBinding {
    /**
     * The layout's top ConstraintLayout, returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    /**
     * Steps one to five each pair an ImageView with a TextView.
     */
    @NonNull
    public final ImageView ivStep1;

    @NonNull
    public final TextView tvStep1;

    @NonNull
    public final ImageView ivStep2;

    @NonNull
    public final TextView tvStep2;

    @NonNull
    public final ImageView ivStep3;

    @NonNull
    public final TextView tvStep3;

    @NonNull
    public final ImageView ivStep4;

    @NonNull
    public final TextView tvStep4;

    @NonNull
    public final ImageView ivStep5;

    @NonNull
    public final TextView tvStep5;

    @NonNull
    public final TextView tvAdd;

    /**
     * Takes the views in the order bind finds them and stores them as given; nothing here checks
     * them against null.
     */
    public ActivityCreateShortcutTutorialBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvContent,
            @NonNull ImageView ivStep1, @NonNull TextView tvStep1, @NonNull ImageView ivStep2,
            @NonNull TextView tvStep2, @NonNull ImageView ivStep3, @NonNull TextView tvStep3,
            @NonNull ImageView ivStep4, @NonNull TextView tvStep4, @NonNull ImageView ivStep5,
            @NonNull TextView tvStep5, @NonNull TextView tvAdd) {
        this.root = root;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.ivStep1 = ivStep1;
        this.tvStep1 = tvStep1;
        this.ivStep2 = ivStep2;
        this.tvStep2 = tvStep2;
        this.ivStep3 = ivStep3;
        this.tvStep3 = tvStep3;
        this.ivStep4 = ivStep4;
        this.tvStep4 = tvStep4;
        this.ivStep5 = ivStep5;
        this.tvStep5 = tvStep5;
        this.tvAdd = tvAdd;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCreateShortcutTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateShortcutTutorialBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflate never attaches by itself; when asked, the view is added to parent afterwards, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_create_shortcut_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind then resolves the child views and throws if any of them is missing.
        return bind(root);
    }

    /** Looks up each view by id; the first one missing is reported by its resource name. */
    @NonNull
    public static ActivityCreateShortcutTutorialBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break it names the view
        // that was not found.
        int id;
        // Each lookup breaks out of this labelled block when its view is missing. The block ends
        // in a return, so code after it runs only after a break.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.iv_step1;
            ImageView ivStep1 = rootView.findViewById(id);
            if (ivStep1 == null) {
                break missingId;
            }
            id = R.id.tv_step1;
            TextView tvStep1 = rootView.findViewById(id);
            if (tvStep1 == null) {
                break missingId;
            }
            id = R.id.iv_step2;
            ImageView ivStep2 = rootView.findViewById(id);
            if (ivStep2 == null) {
                break missingId;
            }
            id = R.id.tv_step2;
            TextView tvStep2 = rootView.findViewById(id);
            if (tvStep2 == null) {
                break missingId;
            }
            id = R.id.iv_step3;
            ImageView ivStep3 = rootView.findViewById(id);
            if (ivStep3 == null) {
                break missingId;
            }
            id = R.id.tv_step3;
            TextView tvStep3 = rootView.findViewById(id);
            if (tvStep3 == null) {
                break missingId;
            }
            id = R.id.iv_step4;
            ImageView ivStep4 = rootView.findViewById(id);
            if (ivStep4 == null) {
                break missingId;
            }
            id = R.id.tv_step4;
            TextView tvStep4 = rootView.findViewById(id);
            if (tvStep4 == null) {
                break missingId;
            }
            id = R.id.iv_step5;
            ImageView ivStep5 = rootView.findViewById(id);
            if (ivStep5 == null) {
                break missingId;
            }
            id = R.id.tv_step5;
            TextView tvStep5 = rootView.findViewById(id);
            if (tvStep5 == null) {
                break missingId;
            }
            id = R.id.tv_add;
            TextView tvAdd = rootView.findViewById(id);
            if (tvAdd == null) {
                break missingId;
            }
            // All fourteen views were found. The root is cast to ConstraintLayout, so bind throws
            // ClassCastException if the layout root is of another type.
            return new ActivityCreateShortcutTutorialBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvContent, ivStep1, tvStep1, ivStep2, tvStep2, ivStep3, tvStep3, ivStep4, tvStep4, ivStep5, tvStep5, tvAdd);
        }
        // Turns the numeric id into its resource name, which ends in id/tv_step3 when that view is
        // the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException instead of returning a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
