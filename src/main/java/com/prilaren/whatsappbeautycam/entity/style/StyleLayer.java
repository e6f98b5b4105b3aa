/*
 * Base class for style layers: it holds the fields every layer shares, turns elapsed playback time
 * into a fading intensity, and declares the material check and copy that each subclass supplies.
 * Each subclass copy here sets these seven base fields by hand, so a field added to this class
 * must also be added to each subclass copy.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.media.StyleConfigs;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class StyleLayer {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerType {
    }

    public static final int LUT_IMAGE = 1;
    public static final int BLEND_IMAGE = 2;
    public static final int BLEND_VIDEO = 3;
    public static final int SIMPLE_SHADER = 4;
    public static final int PREQUEL_SHADER = 5;
    public static final int STICKER = 6;
    public static final int SEGMENT = 7;
    public static final int MOTION = 8;
    public static final int TEXT = 9;
    public static final int TONE = 10;
    public static final int MORPH = 11;
    public static final int SELFIE = 12;
    public static final int BACKGROUND = 16;
    public static final int KIRA = 17;
    public static final int CUSTOM_SHADER = 18;

    public int type;

    public int landmarkType = 1;

    public boolean adjust = true;

    public boolean background = false;

    /**
     * evaluateDuration is in seconds and elapsedTimeUs is in microseconds. The default of -1 on
     * either one leaves evaluateIntensity at 1.
     */
    public long evaluateDuration = -1;
    public long elapsedTimeUs = -1;

    public boolean peak = false;

    // Cycles over three periods of tempDuration seconds: ramp up, hold at 1, ramp down.
    @JsonIgnore
    private float getEvaluateIntensity(long elapsedTimeUs, long tempDuration) {
        float intensity = 1f;

        // Example: tempDuration 2 gives a limit of 2,000,000. An elapsedTimeUs of 5,000,000 is 2.5
        // periods, so i is 2 and intensity is 1 - 1,000,000 / 2,000,000 = 0.5.
        long limit = tempDuration * 1_000_000L;
        float data = elapsedTimeUs;

        int i = (int) (data / limit) % 3;
        if (i == 2) {
            intensity = 1 - (data % limit) / limit;
        } else if (i == 1) {
            intensity = 1f;
        } else {
            intensity = (data % limit) / limit;
        }

        return intensity;
    }

    @JsonIgnore
    public float evaluateIntensity() {
        float intensity = 1f;
        // The check evaluateDuration > 0 keeps limit non-zero, so the float divisions never give
        // infinity or NaN.
        if (elapsedTimeUs >= 0 && evaluateDuration > 0) {
            intensity = getEvaluateIntensity(elapsedTimeUs, evaluateDuration);
        }
        return intensity;
    }

    @JsonIgnore
    public String getMaterialPath(String filename) {
        return StyleConfigs.getMaterialPath(filename);
    }

    @JsonIgnore
    public abstract boolean isMaterialsExist(File dstFolder);

    @JsonIgnore
    public abstract StyleLayer instanceCopy();
}
