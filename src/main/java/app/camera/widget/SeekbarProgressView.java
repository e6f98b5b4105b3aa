/*
 * Inflates a layout holding one progress label and lets callers read the label or slide it
 * sideways inside this ConstraintLayout.
 */
package app.camera.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.TitleItemBinding;

import org.jetbrains.annotations.NotNull;

public class SeekbarProgressView extends ConstraintLayout {
    public final TitleItemBinding binding;

    public SeekbarProgressView(@NonNull @NotNull Context context) {
        super(context);
        setTag("SeekbarProgressView");
        final View rootView = View.inflate(context, R.layout.view_seekbar_progress, this);
        final int i = R.id.tv_progress;
        TextView tvProgress = rootView.findViewById(i);
        // Construction fails with the resource name if the layout lacks tv_progress.
        if (tvProgress == null) {
            final String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        binding = new TitleItemBinding(rootView, tvProgress);
    }

    public TextView getTextView() {
        return binding.titleText;
    }

    /**
     * Sets the label's left margin in pixels, which moves it sideways. The cast requires the
     * label's layout params to be ConstraintLayout params, and setLayoutParams makes the new
     * margin take effect.
     */
    public void setProgressX(int progressX) {
        LayoutParams layoutParams = (LayoutParams) binding.titleText.getLayoutParams();
        layoutParams.leftMargin = progressX;
        binding.titleText.setLayoutParams(layoutParams);
    }
}
