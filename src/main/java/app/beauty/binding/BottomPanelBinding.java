/*
 * Holds direct references to the bottom panel's views so callers use typed fields instead of
 * looking views up by id. All fields are final and set once by the constructor; getRoot returns
 * the panel's root. The controls come as seven Group, seven ImageView and seven TextView fields
 * sharing the suffixes Beauty, Done, Filter, Reset, Shape, Style and TakePhoto, plus a mode view,
 * a spacer and a time label.
 */
package app.beauty.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.CameraModeView;

public final class BottomPanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * Visibility set on a constraint-layout Group is applied to every view the layout lists in
     * that group, so one call changes all of them together.
     */
    @NonNull
    public final Group btnBeauty;

    @NonNull
    public final Group btnDone;

    @NonNull
    public final Group btnFilter;

    @NonNull
    public final Group btnReset;

    @NonNull
    public final Group btnShape;

    @NonNull
    public final Group btnStyle;

    @NonNull
    public final Group btnTakePhoto;

    @NonNull
    public final ImageView ivBeauty;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final ImageView ivFilter;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final ImageView ivShape;

    @NonNull
    public final ImageView ivStyle;

    @NonNull
    public final ImageView ivTakePhoto;

    @NonNull
    public final CameraModeView modeView;

    @NonNull
    public final Space space;

    @NonNull
    public final TextView tvBeauty;

    @NonNull
    public final TextView tvDone;

    @NonNull
    public final TextView tvFilter;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final TextView tvShape;

    @NonNull
    public final TextView tvStyle;

    @NonNull
    public final TextView tvTakePhoto;

    @NonNull
    public final TextView tvTime;

    /**
     * Nothing is looked up or checked here: each argument is stored as given, so the caller must
     * pass views already found in the inflated layout, in this parameter order, and none may be
     * null.
     */
    public BottomPanelBinding(@NonNull View rootView, @NonNull Group btnBeauty,
            @NonNull Group btnDone, @NonNull Group btnFilter, @NonNull Group btnReset,
            @NonNull Group btnShape, @NonNull Group btnStyle, @NonNull Group btnTakePhoto,
            @NonNull ImageView ivBeauty, @NonNull ImageView ivDone, @NonNull ImageView ivFilter,
            @NonNull ImageView ivReset, @NonNull ImageView ivShape, @NonNull ImageView ivStyle,
            @NonNull ImageView ivTakePhoto, @NonNull CameraModeView modeView, @NonNull Space space,
            @NonNull TextView tvBeauty, @NonNull TextView tvDone, @NonNull TextView tvFilter,
            @NonNull TextView tvReset, @NonNull TextView tvShape, @NonNull TextView tvStyle,
            @NonNull TextView tvTakePhoto, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.btnBeauty = btnBeauty;
        this.btnDone = btnDone;
        this.btnFilter = btnFilter;
        this.btnReset = btnReset;
        this.btnShape = btnShape;
        this.btnStyle = btnStyle;
        this.btnTakePhoto = btnTakePhoto;
        this.ivBeauty = ivBeauty;
        this.ivDone = ivDone;
        this.ivFilter = ivFilter;
        this.ivReset = ivReset;
        this.ivShape = ivShape;
        this.ivStyle = ivStyle;
        this.ivTakePhoto = ivTakePhoto;
        this.modeView = modeView;
        this.space = space;
        this.tvBeauty = tvBeauty;
        this.tvDone = tvDone;
        this.tvFilter = tvFilter;
        this.tvReset = tvReset;
        this.tvShape = tvShape;
        this.tvStyle = tvStyle;
        this.tvTakePhoto = tvTakePhoto;
        this.tvTime = tvTime;
    }

    /**
     * Returns the same root the constructor received.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
