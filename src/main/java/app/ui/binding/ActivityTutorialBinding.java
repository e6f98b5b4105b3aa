/*
 * Holds the tutorial screen's views from activity_tutorial: a first page with a video, title,
 * content text and next button, and a second page with allow and skip buttons. inflate creates the
 * layout and hands it to bind, which finds all eight views by id beneath the root. Both pages are
 * kept at once, so which one shows is left to the code that uses the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cherisher.beauty.camera.videocall.R;

public final class ActivityTutorialBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout page1;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final ConstraintLayout page2;

    @NonNull
    public final TextView tvAllow;

    @NonNull
    public final TextView tvSkip;

    public ActivityTutorialBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout page1,
            @NonNull VideoView videoView, @NonNull TextView tvTitle, @NonNull TextView tvContent,
            @NonNull TextView tvNext, @NonNull ConstraintLayout page2, @NonNull TextView tvAllow,
            @NonNull TextView tvSkip) {
        this.root = root;
        this.page1 = page1;
        this.videoView = videoView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvNext = tvNext;
        this.page2 = page2;
        this.tvAllow = tvAllow;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and then added by hand when asked. A null parent
        // together with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each view by id; the first one missing is reported by its resource name. */
    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View rootView) {
        // Each lookup first records its id here, so after a break the message can name the view
        // that failed.
        int id;
        missingId: {
            // Lookups run in a fixed order, and the first null one ends the block; views later in
            // the order are not checked.
            id = R.id.page1;
            ConstraintLayout page1 = rootView.findViewById(id);
            if (page1 == null) {
                break missingId;
            }
            id = R.id.video_view;
            VideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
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
            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }
            // The second page is looked up under the same root as the first, so both must exist in
            // the one layout.
            id = R.id.page2;
            ConstraintLayout page2 = rootView.findViewById(id);
            if (page2 == null) {
                break missingId;
            }
            id = R.id.tv_allow;
            TextView tvAllow = rootView.findViewById(id);
            if (tvAllow == null) {
                break missingId;
            }
            id = R.id.tv_skip;
            TextView tvSkip = rootView.findViewById(id);
            if (tvSkip == null) {
                break missingId;
            }
            // Reached only after all eight lookups succeed. The root is cast to ConstraintLayout,
            // which throws if the layout's root is another type.
            return new ActivityTutorialBinding((ConstraintLayout) rootView, page1, videoView, tvTitle, tvContent, tvNext, page2, tvAllow, tvSkip);
        }
        // Converts the recorded id to its package:type/name form for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
