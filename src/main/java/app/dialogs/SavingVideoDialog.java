/*
 * Shows a spinning loading icon while a video is being saved. onCreateView makes the window
 * non-focusable, inflates the layout, binds its single ImageView into an ItemIconBinding and
 * starts the rotate animation on it. The dialog has no buttons and no listener, and the class
 * itself never dismisses it.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.ItemIconBinding;

public class SavingVideoDialog extends BaseDialogFragment {
    public ItemIconBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() must return a dialog here, or this line throws a NullPointerException.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        View view = getLayoutInflater().inflate(R.layout.dialog_saving_video, null, false);
        ImageView ivLoading = view.findViewById(com.weltetec.baseopengl.R.id.iv_loading);
        // A missing iv_loading throws with its resource name. With only one view, there is no id
        // to track.
        if (ivLoading == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.weltetec.baseopengl.R.id.iv_loading)));
        }
        // The inflated root must be a ConstraintLayout, or this cast throws a ClassCastException.
        this.binding = new ItemIconBinding((ConstraintLayout) view, ivLoading);

        // The animation is started before the view is returned, so the icon turns from the moment
        // the view is shown.
        Animation anim = AnimationUtils.loadAnimation(binding.root.getContext(), com.weltetec.baseopengl.R.anim.anim_rotate);
        binding.ivLoading.startAnimation(anim);

        return binding.root;
    }

}
