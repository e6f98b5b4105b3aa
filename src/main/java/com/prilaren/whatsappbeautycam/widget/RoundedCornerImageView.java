/*
 * Clips an image view's drawing to a rounded rectangle or, when circle is set, to a centered
 * circle, rebuilding the clip path from radii on every onDraw.
 */
package com.prilaren.whatsappbeautycam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;

public class RoundedCornerImageView extends AppCompatImageView {
    public Path clipPath = new Path();
    public Paint paint = new Paint();
    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left as Path.addRoundRect reads them; circle mode uses only radii[0].
     */
    public float[] radii;
    public boolean circle;

    public RoundedCornerImageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        radii = new float[8];
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipPath.reset();
        if (circle) {
            clipPath.addCircle(getWidth() / 2.0f, getHeight() / 2.0f, radii[0], Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radii, Path.Direction.CCW);
        }
        // save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        paint.setAntiAlias(true);
        canvas.clipPath(clipPath);
        try {
            super.onDraw(canvas);
        } catch (Exception exception) {
        }
        canvas.restore();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setRadius(final int radius) {
        if (radii == null) {
            radii = new float[8];
        }
        // Same radius for x and y of all four corners, so each corner is a quarter circle.
        for (int i = 0; i < 8; ++i) {
            radii[i] = radius;
        }
    }

    public void setRadius(final int[] radius) {
        // The array needs at least eight entries; the values take effect from the next draw.
        for (int i = 0; i < 8; ++i) {
            radii[i] = radius[i];
        }
    }
}
