/*
 * Describes a segment layer whose only own field, segmentPath, is kept out of JSON; it needs no
 * material files.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleSegment extends StyleLayer {
    public StyleSegment() {
        // Clears adjust, overriding the base default of true. Jackson builds objects through this
        // constructor, so parsed segments start with adjust false unless the JSON sets it.
        adjust = false;
    }

    @JsonIgnore
    public String segmentPath;

    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        StyleSegment styleLayer = new StyleSegment();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.segmentPath = segmentPath;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        return true;
    }
}
