/*
 * Holds the guide screen's views from activity_guide. inflate creates the layout and passes it to
 * bind, which finds the back icon, pager, page indicator and next button by id, then builds the
 * binding around the root. The layout's root must be a ConstraintLayout, because bind casts it to
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.widget.ViewPagerSelectedPageIndicator;

public final class ActivityGuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ViewPagerSelectedPageIndicator llSelectedDot;

    @NonNull
    public final TextView tvNext;

    public ActivityGuideBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
            @NonNull ViewPager2 viewPager, @NonNull ViewPagerSelectedPageIndicator llSelectedDot,
            @NonNull TextView tvNext) {
        this.root = root;
        this.ivBack = ivBack;
        this.viewPager = viewPager;
        this.llSelectedDot = llSelectedDot;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's own layout_width and layout_height are not applied
     * against any container.
     */
    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and then added by hand. With attachToParent true
        // and a null parent, the addView call throws.
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each view by id; the first one missing is reported by its resource name. */
    @NonNull
    public static ActivityGuideBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the code after the labelled block knows which view was
        // missing when a break leaves it.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.ll_selected_dot;
            ViewPagerSelectedPageIndicator llSelectedDot = rootView.findViewById(id);
            if (llSelectedDot == null) {
                break missingId;
            }
            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }
            // Reached only when all four lookups found a view. The cast throws ClassCastException
            // if the layout's root is some other view type.
            return new ActivityGuideBinding((ConstraintLayout) rootView, ivBack, viewPager, llSelectedDot, tvNext);
        }
        // getResourceName turns the numeric id into a package:type/name string for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
