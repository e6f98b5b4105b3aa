/*
 * Describes a motion layer whose program, material files and parameters come from JSON, plus
 * per-use data that Jackson skips: play time, face landmarks, a segment path, a rect and contours.
 * Copies duplicate the two lists and carry the per-use fields too. isMaterialsExist requires every
 * listed material to be present.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleMotion extends StyleLayer {
    public String program;
    public List<String> materials;
    public List<Float> params;

    public boolean merge = true;

    public long bestTime;

    /**
     * Fields marked JsonIgnore are neither read from nor written to JSON, so after parsing they
     * hold Java defaults until set in code.
     */
    @JsonIgnore
    public long playTime;
    @JsonIgnore
    public float[] faceLandmarks;
    @JsonIgnore
    public String segmentPath;
    @JsonIgnore
    public int[] rect;
    @JsonIgnore
    public float[] contours;


    @Override
    @JsonIgnore
    public StyleLayer instanceCopy() {
        StyleMotion styleLayer = new StyleMotion();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.program = program;
        styleLayer.materials = materials == null ? null : new ArrayList<>(materials);
        styleLayer.params = params == null ? null : new ArrayList<>(params);
        styleLayer.bestTime = bestTime;
        styleLayer.merge = merge;
        styleLayer.playTime = playTime;
        // Arrays are assigned by reference, so the copy and the source share the contents of
        // faceLandmarks, rect and contours.
        styleLayer.faceLandmarks = faceLandmarks;
        styleLayer.segmentPath = segmentPath;
        styleLayer.rect = rect;
        styleLayer.contours = contours;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        if (materials == null || materials.isEmpty()) {
            return true;
        }

        for (String material : materials) {
            if (!new File(dstFolder, material).exists()) {
                return false;
            }
        }
        return true;
    }
}
