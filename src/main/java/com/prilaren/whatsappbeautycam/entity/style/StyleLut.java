/*
 * Describes a lookup-table layer as one image file with a current and a default intensity, along
 * with a copy method and a check that the image exists in a folder.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleLut extends StyleLayer {
    public String imageName;
    public float intensity = 1f;
    public float defaultIntensity = 1f;

    /**
     * Copies the base fields, then the image name and both intensities, so the copy keeps any
     * difference between intensity and defaultIntensity.
     */
    @Override
    @JsonIgnore
    public StyleLayer instanceCopy() {
        StyleLut styleLayer = new StyleLut();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.imageName = imageName;
        styleLayer.intensity = intensity;
        styleLayer.defaultIntensity = defaultIntensity;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        return new File(dstFolder, imageName).exists();
    }
}
