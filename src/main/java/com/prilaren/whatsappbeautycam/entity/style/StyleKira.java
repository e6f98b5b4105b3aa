/*
 * Holds a layer's colour and effect parameter arrays plus lookup-table and star image filenames,
 * and checks that each referenced file is in a folder before use.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleKira extends StyleLayer {
    public float[] hsv;

    public float[] newStarParams;
    public float[] softFocusParams;
    public float[] fairylandParams;
    public String[] lutFilename;
    public boolean useNewStar = false;
    public String starPic;

    /**
     * Every entry of lutFilename must exist, and these are checked first; a null array counts as
     * nothing to check. The star picture is checked only when useNewStar is set and starPic is
     * non-null. Example: lutFilename {a, b} with b missing returns false without looking at
     * starPic.
     */
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        if (lutFilename != null) {
            for (String s : lutFilename) {
                if (!new File(dstFolder, s).exists()) {
                    return false;
                }
            }
        }

        if (useNewStar && starPic != null) {
            return new File(dstFolder, starPic).exists();
        }

        return true;
    }

    @JsonIgnore
    @Override
    public StyleKira instanceCopy() {
        StyleKira styleLayer = new StyleKira();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.hsv = hsv;
        styleLayer.newStarParams = newStarParams;
        styleLayer.softFocusParams = softFocusParams;
        styleLayer.fairylandParams = fairylandParams;
        styleLayer.lutFilename = lutFilename;
        styleLayer.starPic = starPic;
        styleLayer.useNewStar = useNewStar;

        return styleLayer;
    }
}
