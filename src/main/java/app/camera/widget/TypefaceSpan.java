/*
 * A text span that applies one typeface to the text it covers.
 */
package app.camera.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class TypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public TypefaceSpan(@NonNull Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The draw paint and the measure paint both get the typeface, so text is laid out with the
     * same metrics it is drawn with.
     */
    @Override
    public void updateDrawState(TextPaint drawState) {
        drawState.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint measureState) {
        measureState.setTypeface(typeface);
    }
}
