/*
 * Background image layer: an image name resolved under the materials folder and an intensity that
 * defaults to 1.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleBackground extends StyleLayer {

    public String imageName;

    public float intensity = 1;

    @Override
    public StyleLayer instanceCopy() {
        StyleBackground effectLayerBackground = new StyleBackground();
        // Copies the base layer fields as well as imageName and intensity.
        effectLayerBackground.type = type;
        effectLayerBackground.landmarkType = landmarkType;
        effectLayerBackground.adjust = adjust;
        effectLayerBackground.background = background;
        effectLayerBackground.evaluateDuration = evaluateDuration;
        effectLayerBackground.elapsedTimeUs = elapsedTimeUs;
        effectLayerBackground.peak = peak;
        effectLayerBackground.imageName = imageName;
        effectLayerBackground.intensity = intensity;
        return effectLayerBackground;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File parent) {
        // Present only when imageName resolved under parent exists. imageName must be set, because
        // new File with a null child name throws NullPointerException.
        File file = new File(parent, imageName);
        return file.exists();
    }
}
