/*
 * Draws a two-step full-screen guide over the camera UI: it dims the whole view, cuts a clear hole
 * over the current step's target, shows that step's panel and takes every touch. The step 1 Next
 * button moves to step 2, and the step 2 button reports completion through GuideCallback; both
 * first run the optional stepRunnable. The step field ties these parts together, since nextStep
 * changes it and onDraw picks the hole from it.
 */
package app.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;
import app.beauty.camera.binding.CameraGuideBinding;

public class CameraGuideView extends RelativeLayout {
    public Paint clearPaint;
    public GuideCallback callback;
    public CameraGuideBinding binding;
    public Paint dimPaint;
    public int step;
    public Runnable stepRunnable;
    /**
     * getWidth and getHeight are still 0 while the fields initialize, so both rects start empty;
     * onDraw overwrites them on every draw.
     */
    public Rect stepRect = new Rect(0, 0, getWidth(), getHeight());
    public Rect arrowRect = new Rect(0, 0, getWidth(), getHeight());

    public CameraGuideView(Context context) {
        super(context, null, 0);

        final View rootView = View.inflate(context, R.layout.view_camera_guide, this);
        final int i = R.id.cl_step1;
        ConstraintLayout clStep1 = rootView.findViewById(i);
        // Each required child is looked up by ID, and a missing one fails construction with its
        // resource name in the message.
        if (clStep1 == null) {
            final String missingId = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i2 = R.id.cl_step2;
        ConstraintLayout clStep2 = rootView.findViewById(i2);
        if (clStep2 == null) {
            final String missingId = rootView.getResources().getResourceName(i2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i3 = R.id.iv_step1_arrow;
        ImageView ivStep1Arrow = rootView.findViewById(i3);
        if (ivStep1Arrow == null) {
            final String missingId = rootView.getResources().getResourceName(i3);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i4 = R.id.iv_step2_arrow;
        ImageView ivStep2Arrow = rootView.findViewById(i4);
        if (ivStep2Arrow == null) {
            final String missingId = rootView.getResources().getResourceName(i4);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i5 = R.id.step1_rect;
        ImageView step1Rect = rootView.findViewById(i5);
        if (step1Rect == null) {
            final String missingId = rootView.getResources().getResourceName(i5);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i6 = R.id.step2_rect;
        ImageView step2Rect = rootView.findViewById(i6);
        if (step2Rect == null) {
            final String missingId = rootView.getResources().getResourceName(i6);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i7 = R.id.tv_step1;
        TextView tvStep1 = rootView.findViewById(i7);
        if (tvStep1 == null) {
            final String missingId = rootView.getResources().getResourceName(i7);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i8 = R.id.tv_step1_next;
        TextView tvStep1Next = rootView.findViewById(i8);
        if (tvStep1Next == null) {
            final String missingId = rootView.getResources().getResourceName(i8);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i9 = R.id.tv_step2;
        TextView tvStep2 = rootView.findViewById(i9);
        if (tvStep2 == null) {
            final String missingId = rootView.getResources().getResourceName(i9);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int i10 = R.id.tv_step2_btn;
        TextView tvStep2Btn = rootView.findViewById(i10);
        if (tvStep2Btn == null) {
            final String missingId = rootView.getResources().getResourceName(i10);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        this.binding = new CameraGuideBinding((RelativeLayout) rootView, clStep1, clStep2, ivStep1Arrow, ivStep2Arrow,
                step1Rect, step2Rect, tvStep1, tvStep1Next, tvStep2, tvStep2Btn);
        this.setTag("CameraGuideView");

        // The cast requires step2Rect's layout params to be ConstraintLayout params. Its top
        // margin places it 64dp below the status bar, so the step 2 hole sits at that height.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) this.binding.step2Rect.getLayoutParams();
        params.topMargin = DeviceUtils.dpToPx(64) + DeviceUtils.getStatusBarHeight(context);
        this.binding.step2Rect.setLayoutParams(params);
        // The guide always starts on step 1. Which panel shows first comes from the layout,
        // because only nextStep toggles panel visibility.
        this.step = 1;

        // Runs the optional stepRunnable before moving to step 2.
        this.binding.tvStep1Next.setOnClickListener(v -> {
            if (stepRunnable != null) {
                stepRunnable.run();
            }
            nextStep();
        });
        this.binding.tvStep2Btn.setOnClickListener(v -> {
            if (stepRunnable != null) {
                stepRunnable.run();
            }
            if (CameraGuideView.this.callback != null) {
                CameraGuideView.this.callback.onComplete();
            }
        });

        // A ViewGroup skips onDraw by default, so drawing must be enabled for the dim and the hole
        // to appear.
        this.setWillNotDraw(false);
        // Type 2 is a hardware layer, which gives the view its own layer so the CLEAR paint erases
        // only this view's pixels and lets what lies beneath show through.
        this.setLayerType(2, null);
        this.dimPaint = new Paint();
        this.dimPaint.setColor(-1442840576);
        this.clearPaint = new Paint();
        this.clearPaint.setAlpha(255);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Moves to the next step and shows only the panel that matches it: from step 1 it reveals
     * clStep2 and hides clStep1, and a further call leaves both hidden.
     */
    public void nextStep() {
        ++this.step;
        this.binding.clStep1.setVisibility(this.step == 1 ? VISIBLE : GONE);
        this.binding.clStep2.setVisibility(this.step == 2 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void onDraw(Canvas canvas) {
        // The whole view is filled with the dim paint first, and the CLEAR paint then erases the
        // target rectangle back to transparent.
        this.stepRect.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRect(stepRect, dimPaint);
        if (this.step == 1) {
            // getGlobalVisibleRect returns window coordinates, so the root view's global top is
            // subtracted to bring the hole into this view's space. A target spanning 300 to 400
            // with the root at 100 is cleared at 200 to 300. Only the vertical offset is applied.
            this.binding.step1Rect.getGlobalVisibleRect(this.stepRect);
            this.binding.rootView.getGlobalVisibleRect(arrowRect);
            final Rect rect = this.stepRect;
            rect.bottom -= arrowRect.top;
            rect.top -= arrowRect.top;
            canvas.drawRect(rect, clearPaint);
        } else if (this.step == 2) {
            this.binding.step2Rect.getGlobalVisibleRect(this.stepRect);
            this.binding.rootView.getGlobalVisibleRect(arrowRect);
            final Rect rect = this.stepRect;
            rect.bottom -= arrowRect.top;
            rect.top -= arrowRect.top;
            canvas.drawRect(rect, clearPaint);
        }
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    public void setStepRunnable(Runnable stepRunnable) {
        this.stepRunnable = stepRunnable;
    }

    public interface GuideCallback {
        void onComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
