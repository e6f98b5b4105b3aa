/*
 * Draws a round shutter button: a background drawable, a progress ring, a filled pie sector, an
 * optional highlighted arc, tick marks across the ring and a center icon that scales in or out.
 * setMode picks one of four looks (0 default, 1 to 3 others); styles that build a gradient around
 * the view center are applied at once only when the view has a size, otherwise the style work is
 * posted to run later. startTransition animates transitionProgress, which onDraw uses to size the
 * icon, and it runs whenever mode 0 is entered or left. setProgress, setSectorProgress, arcRange
 * and dotPositions take fractions of a full turn, measured clockwise from 12 o'clock.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.DeviceUtils;
import app.camera.widget.ShutterDelayRunnable;
import app.camera.widget.ShutterResetRunnable;

import java.util.LinkedList;
import java.util.List;

public class ShutterView extends View {


    /**
     * Adds 0.5 before the int cast so positive values round to nearest; e.g. 5dp at density 2.625
     * gives 13.125 + 0.5 = 13.625, cast to 13.
     */
    public final int dpToPx(final float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public int primaryColor = Color.RED;
    public int secondaryColor = Color.WHITE;
    /**
     * Zero until a style method sets 5dp; onDraw copies it into the stroked paints on every frame,
     * so the widths set in the constructor do not last.
     */
    public float strokeWidth;

    public Paint mainPaint; // 画圆的
    public Paint progressPaint; // 画进度
    public Paint tickPaint; // 画刻度

    public Paint arcPaint;
    public Paint fillPaint;

    /**
     * Two fractions, start and end; null means no arc is drawn.
     */
    public float arcRange[];
    public float sectorProgress;

    public float progress;

    /**
     * Each entry is a fraction of a full turn where onDraw draws a radial tick across the ring.
     */
    public final List<Float> dotPositions = new LinkedList<>();

    /**
     * 1 draws the icon at full view size and 0 shrinks it to nothing.
     */
    public float transitionProgress = 1;
    public ValueAnimator modeAnimator;

    /**
     * Starts at -1 so the constructor's setMode(0) does not hit the equal-mode early return.
     */
    public int mode = -1;

    public ShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(secondaryColor);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(primaryColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(secondaryColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        // The view has no size yet, so this takes the posted path and also starts the transition
        // because the new mode is 0.
        setMode(0);

        // Runs after construction: it clears the icon so onDraw skips it until a style call loads
        // one, then restarts the transition.
        post(() -> {
            iconDrawable = null;
            startTransition();
        });
    }

    public final RectF outerRect = new RectF();
    public final RectF innerRect = new RectF();

    /**
     * Meant as an animator update listener: it scales primaryColor's saturation by the animated
     * value, so 0 gives a fully desaturated arc and 1 gives the full colour.
     */
    public void updateArcColor(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float[] hsv = new float[3];
        Color.colorToHSV(primaryColor, hsv);
        hsv[1] *= value;

        if (arcPaint != null)
            arcPaint.setColor(Color.HSVToColor(hsv));
        invalidate();
    }

    public Drawable backgroundDrawable;
    public Drawable iconDrawable;

    public void applyDefaultStyle() {
        mode = 0;
        // 主圈宽度
        strokeWidth = dpToPx(5);
        // 预设进度
        progress = 0f;

        iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_icon_f);
        backgroundDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_cam_btn_shoot_f);

        // First and last colours match, so the sweep ends on the colour it started with.
        int[] gradientColors = new int[] {
                Color.parseColor("#A986FD"),
                Color.parseColor("#5F75FF"),
                Color.parseColor("#A986FD")};
        // Centered on the current width and height, which is why setMode calls this directly only
        // after layout.
        SweepGradient sweepGradient = new SweepGradient(getWidth() * 0.5f, getHeight() * 0.5f, gradientColors, null);

        Matrix matrix = new Matrix();
        // Rotates the gradient's start by 45 degrees around the view center.
        matrix.setRotate(-45, getWidth() * 0.5f, getHeight() * 0.5f);
        sweepGradient.setLocalMatrix(matrix);

        mainPaint.setShader(sweepGradient);
        invalidate();
    }

    public void applyMode(int mode) {
        this.mode = mode;

        // 主圈宽度
        strokeWidth = dpToPx(5);

        // Mode 1 changes only the icons and gradient; primaryColor and secondaryColor keep
        // whatever an earlier mode set.
        if (this.mode == 1) {
            iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_icon_f);
            backgroundDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_cam_btn_shoot_f);

            int[] gradientColors = new int[] {
                    Color.parseColor("#FFBE8D"),
                    Color.parseColor("#FF5A75")};
            SweepGradient sweepGradient = new SweepGradient(getWidth() * 0.5f, getHeight() * 0.5f, gradientColors, null);

            Matrix matrix = new Matrix();
            matrix.setRotate(-45, getWidth() * 0.5f, getHeight() * 0.5f);
            sweepGradient.setLocalMatrix(matrix);

            mainPaint.setShader(sweepGradient);
        } else if (this.mode == 2) {
            iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_stop_f);
            backgroundDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_bg_w);

            primaryColor = Color.parseColor("#FFBE8D");
            secondaryColor = Color.parseColor("#F2F2F2");

            // Modes 2 and 3 drop the gradient, so the ring uses a solid colour; any other mode
            // value only sets mode and strokeWidth.
            mainPaint.setShader(null);
            mainPaint.setColor(secondaryColor);
            progressPaint.setColor(primaryColor);
            tickPaint.setColor(secondaryColor);

        } else if (this.mode == 3) {
            iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_icon_f);
            backgroundDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.beauty_video_btn_video_bg_b);

            primaryColor = Color.parseColor("#FFBE8D");
            secondaryColor = Color.parseColor("#80000000");

            mainPaint.setShader(null);
            mainPaint.setColor(secondaryColor);
            progressPaint.setColor(primaryColor);
            tickPaint.setColor(secondaryColor);
        }

        invalidate();
    }


    public ValueAnimator animator;

    public final void startTransition() {
        // Cancels the old animator and drops its listeners so its update listener stops writing
        // transitionProgress.
        if (modeAnimator != null) {
            modeAnimator.cancel();
            modeAnimator.removeAllUpdateListeners();
            modeAnimator.removeAllListeners();
            modeAnimator = null;
        }

        transitionProgress = 1f;
        modeAnimator = ValueAnimator.ofFloat(0f, 1f);
        modeAnimator.setDuration(200);
        // mode is read on every frame, so in mode 0 the value runs 1 to 0 and the icon shrinks
        // away; in other modes it runs 0 to 1 and the icon grows from the center.
        modeAnimator.addUpdateListener(animation -> {
            transitionProgress = (float) animation.getAnimatedValue();

            if (mode == 0) {
                transitionProgress = 1 - transitionProgress;
            }

            invalidate();
        });
        modeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (modeAnimator != null) {
                    modeAnimator.removeAllUpdateListeners();
                    modeAnimator.removeAllListeners();
                }
            }
        });
        modeAnimator.start();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Without a size, mode is stored at once so getMode and setMode's equality check see the new
     * value while the runnable waits for the next message-loop pass; with a size it runs right
     * away.
     */
    public final void applyModeOnLayout(int mode) {
        ShutterDelayRunnable delayRunnable = new ShutterDelayRunnable(this, mode);

        if (getWidth() == 0 || getHeight() == 0) {
            this.mode = mode;
            post(delayRunnable);
        } else {
            delayRunnable.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;

        // Ring radius leaves room for the stroke and a 10dp margin, clamped at 0 for tiny views;
        // e.g. width 200, margin 30, stroke 15 gives (200 - 30 - 15) / 2 = 77.5.
        float radius = Math.max(0f, (getWidth() - DeviceUtils.dpToPx(10) - strokeWidth) * 0.5f);
        mainPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);

        outerRect.left = cx - radius;
        outerRect.top = cy - radius;
        outerRect.right = cx - radius + radius * 2;
        outerRect.bottom = cy - radius + radius * 2;
        // Insets the outer square by 10% of its size on each side, so the sector fills 80% of the
        // ring's diameter.
        innerRect.set(
                outerRect.left + outerRect.width() * 0.1f,
                outerRect.top + outerRect.height() * 0.1f,
                outerRect.right - outerRect.width() * 0.1f,
                outerRect.bottom - outerRect.height() * 0.1f
        );

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }

        // 画进度
        if (progress > 0) {
            // Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock; progress
            // 0.25 sweeps 90 degrees to 3 o'clock.
            canvas.drawArc(outerRect, -90, progress * 360, false, progressPaint);
        }

        // 画扇形填充
        if (sectorProgress > 0) {
            canvas.drawArc(innerRect, -90, sectorProgress * 360, true, fillPaint);
        }

        if (arcRange != null) {
            // Fractions map like progress: arcRange {0.25, 0.5} gives start 0 and sweep 90, the
            // quarter from 3 to 6 o'clock.
            float startAngle = -90 + 360 * arcRange[0];
            float sweepAngle = 360 * (arcRange[1] - arcRange[0]);
            canvas.drawArc(outerRect, startAngle, sweepAngle, false, arcPaint);
        }

        for (Float position : dotPositions) {
            // 计算刻度位置
            float angle = -90 + 360 * (float) position;
            // Each tick spans from the inner to the outer edge of the ring stroke at its angle.
            float startX = (float) (cx + (radius - strokeWidth / 2f) * Math.cos(Math.toRadians(angle)));
            float startY = (float) (cy + (radius - strokeWidth / 2f) * Math.sin(Math.toRadians(angle)));
            float endX = (float) (cx + (radius + strokeWidth / 2f) * Math.cos(Math.toRadians(angle)));
            float endY = (float) (cy + (radius + strokeWidth / 2f) * Math.sin(Math.toRadians(angle)));
            // 画刻度线
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }

        if (iconDrawable != null) {
            // The icon is inset evenly by half the shrunk size; e.g. width 200 and
            // transitionProgress 0.5 give left 50, bounds 50 to 150.
            int left = Math.round((getWidth() * (1 - transitionProgress)) / 2f);
            int top = Math.round((getHeight() * (1 - transitionProgress)) / 2f);
            iconDrawable.setBounds(left, top, getWidth() - left, getHeight() - top);
            iconDrawable.draw(canvas);
        }
    }

    /**
     * Returns early when mode equals this.mode. this.mode is assigned here only when the style
     * work is posted; otherwise applyDefaultStyle or applyMode assigns it.
     */
    public void setMode(int mode) {
        int previousMode = this.mode;
        if (mode == previousMode) {
            return;
        }

        // Modes other than 0 to 3 apply no style and leave mode unchanged, but can still trigger
        // the transition below when leaving mode 0.
        if (mode == 0) {
            Runnable applyRunnable = new ShutterResetRunnable(this);

            if (getWidth() == 0 || getHeight() == 0) {
                this.mode = mode;
                post(applyRunnable);
            } else {
                applyDefaultStyle();
            }
        } else if (mode == 1) {
            applyModeOnLayout(1);
        } else if (mode == 2) {
            applyModeOnLayout(2);
        }
        else if (mode == 3) {
            applyModeOnLayout(3);
        }

        // 进入或离开默认模式时播放过渡动画
        if (previousMode == 0 || mode == 0) {
            startTransition();
        }
    }

    /**
     * A fraction of a full turn; 0 or less hides the progress arc.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSectorProgress(float sectorProgress) {
        this.sectorProgress = sectorProgress;
        invalidate();
    }
}
