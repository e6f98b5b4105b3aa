/*
 * Describes a shader layer by shader name, float parameters and input names, with a paramsAdjust
 * flag alongside the inherited adjust flag.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StylePrequel extends StyleLayer {
    public String shaderName;
    public float[] params;
    public boolean paramsAdjust = true;
    public String[] inputs;

    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        StylePrequel styleLayer = new StylePrequel();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.paramsAdjust = paramsAdjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.shaderName = shaderName;
        // The params and inputs arrays are shared with the source, not cloned.
        styleLayer.params = params;
        styleLayer.inputs = inputs;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        // Always true: no file named by this layer, including inputs, is checked against the
        // folder.
        return true;
    }
}
