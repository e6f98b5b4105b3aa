/*
 * Describes a selfie layer image with a blend mode, an intensity, an aspect ratio label and a
 * fixed flag, and decides whether an aspect value matches that label.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import app.face.geom.FaceUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StyleSelfie extends StyleLayer {
    public float intensity = 1f;

    public int blendMode;
    public String imageName;

    public String ratio;
    public boolean fixed;

    /**
     * A source-retention annotation that serves as a holder for the four ratio strings compared in
     * isRatioMatch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelfieRatio {
        public static final String RATIO_1X1 = "1x1";
        public static final String RATIO_3X4 = "3x4";
        public static final String RATIO_9X16 = "9x16";
        public static final String RATIO_FULL = "full";
    }

    @Override
    public StyleLayer instanceCopy() {
        StyleSelfie styleLayer = new StyleSelfie();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.imageName = imageName;
        styleLayer.blendMode = blendMode;
        styleLayer.intensity = intensity;
        styleLayer.ratio = ratio;
        styleLayer.fixed = fixed;

        return styleLayer;
    }

    @Override
    public boolean isMaterialsExist(File dstFolder) {
        return new File(dstFolder, imageName).exists();
    }

    /**
     * Maps iw onto the ratio labels using FaceUtils.nearlyEquals. For example, 0.75 requires ratio
     * "3x4", while a value near none of 1, 0.75 and 0.5625, such as 0.5, requires "full". A null
     * ratio never matches, since equals on the constants returns false for null.
     */
    public boolean isRatioMatch(float iw) {
        if (FaceUtils.nearlyEquals(iw, 1f)) {
            return SelfieRatio.RATIO_1X1.equals(ratio);
        } else if (FaceUtils.nearlyEquals(iw, 3f / 4f)) {
            return SelfieRatio.RATIO_3X4.equals(ratio);
        } else if (FaceUtils.nearlyEquals(iw, 9f / 16f)) {
            return SelfieRatio.RATIO_9X16.equals(ratio);
        } else {
            return SelfieRatio.RATIO_FULL.equals(ratio);
        }
    }
}
