/*
 * Describes one image layer of a style, named by its file, with a blend mode, an intensity and a
 * crop mode, and reports whether that file is present in a given folder.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleImage extends StyleLayer {
    public String imageName;
    public int blendMode;
    public float intensity = 1f;

    public int cropMode = 1;

    /**
     * Builds a field-by-field copy of the layer. Every field is a primitive or an immutable
     * String, so the copy shares no changeable state with the source.
     */
    @Override
    @JsonIgnore
    public StyleLayer instanceCopy() {
        StyleImage styleLayer = new StyleImage();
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
        styleLayer.cropMode = cropMode;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        return new File(dstFolder, imageName).exists();
    }
}
