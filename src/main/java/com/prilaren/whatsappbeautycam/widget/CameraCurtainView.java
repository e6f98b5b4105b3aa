/*
 * Paints a white backdrop with a light gray rectangle whose vertical center and height updateRect
 * moves from startRect toward endRect, keeping startRect's left and right edges. updateRect reads
 * an animator's animated value as a float, and startRect and endRect must be set before it runs.
 * Detaching cancels the animator and drops its listeners.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CameraCurtainView extends View {
    public Paint paint;
    public long duration;
    public Rect startRect;
    public final Rect currentRect;
    public Rect endRect;
    public ValueAnimator animator;

    public CameraCurtainView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        this.currentRect = new Rect();
        this.paint = new Paint();
        paint.setColor(Color.parseColor("#EDEDED"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(currentRect, paint);
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    public void updateRect(ValueAnimator value) {

        float animatedValue = (float) value.getAnimatedValue();

        // At fraction 0.5, a start centerY of 500 with height 1000 and an end centerY of 300 with
        // height 200 give centerY 400 and height 600, so top is 100 and bottom is 700.
        int changeY = (int) ((endRect.centerY() - startRect.centerY()) * animatedValue + startRect.centerY());

        int changeH = (int) ((endRect.height() - startRect.height()) * animatedValue + startRect.height());

        currentRect.top = (int) (changeY - 0.5f * changeH);
        currentRect.bottom = currentRect.top + changeH;

        currentRect.left = startRect.left;
        currentRect.right = startRect.right;

        invalidate();
    }
}
