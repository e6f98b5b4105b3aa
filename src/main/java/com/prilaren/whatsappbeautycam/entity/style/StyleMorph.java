/*
 * Describes a morph layer by a program name, material filenames and float parameters. Its copy
 * duplicates both lists, and its check requires every material file to exist in a folder.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleMorph extends StyleLayer {
    public String program;
    public List<String> materials;
    public List<Float> params;

    public boolean merge = true;

    public long bestTime;

    @Override
    @JsonIgnore
    public StyleLayer instanceCopy() {
        StyleMorph styleLayer = new StyleMorph();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.program = program;
        // The lists are copied into new ArrayLists, so adding or removing entries on the copy
        // leaves the source's lists unchanged; a null list stays null.
        styleLayer.materials = materials == null ? null : new ArrayList<>(materials);
        styleLayer.params = params == null ? null : new ArrayList<>(params);
        styleLayer.bestTime = bestTime;
        styleLayer.merge = merge;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        // A null or empty material list needs no files, so the check reports true.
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
