/*
 * Holds the main activity's views. Four function buttons, named beauty looks, camera, essentials
 * and help, each have a background View, a ConstraintLayout, an icon and a text. Beside them sit a
 * video-call button with its icon and tag text, btnBeautyFloatingWindow with its btnSwitchBeautyFw
 * icon, a setting icon, a debug text, and a ViewPager2 with its page indicator. The constructor
 * stores twenty-seven views, the root included, and getRoot returns root. No inflate or bind
 * method is here, so the caller finds the views itself.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.whatsappbeautycam.widget.ViewPagerSelectedPageIndicator;

public final class MainActivityBinding implements ViewBinding {
    /**
     * The layout's top ConstraintLayout, returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RelativeLayout btnBeautyFloatingWindow;

    /**
     * The four Bg fields are typed only as View.
     */
    @NonNull
    public final View btnBeautyLooksBg;

    @NonNull
    public final View btnCameraBg;

    @NonNull
    public final View btnEssentialsBg;

    @NonNull
    public final View btnHelpBg;

    @NonNull
    public final ImageView btnSwitchBeautyFw;

    @NonNull
    public final ConstraintLayout btnVideoCall;

    @NonNull
    public final ConstraintLayout clBtnBeautyLooks;

    @NonNull
    public final ConstraintLayout clBtnCamera;

    @NonNull
    public final ConstraintLayout clBtnEssential;

    @NonNull
    public final ConstraintLayout clBtnHelp;

    /**
     * clFunctions is a ConstraintLayout held apart from the four button layouts.
     */
    @NonNull
    public final ConstraintLayout clFunctions;

    /**
     * Held next to viewPager but not linked to it here; connecting the two is up to the caller.
     */
    @NonNull
    public final ViewPagerSelectedPageIndicator indicator;

    @NonNull
    public final ImageView ivBtnBeautyLooks;

    @NonNull
    public final ImageView ivBtnCamera;

    @NonNull
    public final ImageView ivBtnEssential;

    @NonNull
    public final ImageView ivBtnHelp;

    @NonNull
    public final ImageView ivBtnSetting;

    @NonNull
    public final ImageView ivVideoCall;

    @NonNull
    public final TextView tvBtnBeautyLooks;

    @NonNull
    public final TextView tvBtnCamera;

    @NonNull
    public final TextView tvBtnEssential;

    @NonNull
    public final TextView tvBtnHelp;

    @NonNull
    public final TextView tvDebug;

    @NonNull
    public final TextView tvVideoCallTag;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameters come in the same order as the fields. Many share a type, such as the
     * ConstraintLayouts, ImageViews and TextViews, so swapping two of them compiles but binds the
     * wrong view.
     */
    public MainActivityBinding(@NonNull ConstraintLayout root,
            @NonNull RelativeLayout btnBeautyFloatingWindow, @NonNull View btnBeautyLooksBg,
            @NonNull View btnCameraBg, @NonNull View btnEssentialsBg, @NonNull View btnHelpBg,
            @NonNull ImageView btnSwitchBeautyFw, @NonNull ConstraintLayout btnVideoCall,
            @NonNull ConstraintLayout clBtnBeautyLooks, @NonNull ConstraintLayout clBtnCamera,
            @NonNull ConstraintLayout clBtnEssential, @NonNull ConstraintLayout clBtnHelp,
            @NonNull ConstraintLayout clFunctions,
            @NonNull ViewPagerSelectedPageIndicator indicator, @NonNull ImageView ivBtnBeautyLooks,
            @NonNull ImageView ivBtnCamera, @NonNull ImageView ivBtnEssential,
            @NonNull ImageView ivBtnHelp, @NonNull ImageView ivBtnSetting,
            @NonNull ImageView ivVideoCall, @NonNull TextView tvBtnBeautyLooks,
            @NonNull TextView tvBtnCamera, @NonNull TextView tvBtnEssential,
            @NonNull TextView tvBtnHelp, @NonNull TextView tvDebug,
            @NonNull TextView tvVideoCallTag, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.btnBeautyFloatingWindow = btnBeautyFloatingWindow;
        this.btnBeautyLooksBg = btnBeautyLooksBg;
        this.btnCameraBg = btnCameraBg;
        this.btnEssentialsBg = btnEssentialsBg;
        this.btnHelpBg = btnHelpBg;
        this.btnSwitchBeautyFw = btnSwitchBeautyFw;
        this.btnVideoCall = btnVideoCall;
        this.clBtnBeautyLooks = clBtnBeautyLooks;
        this.clBtnCamera = clBtnCamera;
        this.clBtnEssential = clBtnEssential;
        this.clBtnHelp = clBtnHelp;
        this.clFunctions = clFunctions;
        this.indicator = indicator;
        this.ivBtnBeautyLooks = ivBtnBeautyLooks;
        this.ivBtnCamera = ivBtnCamera;
        this.ivBtnEssential = ivBtnEssential;
        this.ivBtnHelp = ivBtnHelp;
        this.ivBtnSetting = ivBtnSetting;
        this.ivVideoCall = ivVideoCall;
        this.tvBtnBeautyLooks = tvBtnBeautyLooks;
        this.tvBtnCamera = tvBtnCamera;
        this.tvBtnEssential = tvBtnEssential;
        this.tvBtnHelp = tvBtnHelp;
        this.tvDebug = tvDebug;
        this.tvVideoCallTag = tvVideoCallTag;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the top ConstraintLayout passed first to the constructor.
        return root;
    }

}
