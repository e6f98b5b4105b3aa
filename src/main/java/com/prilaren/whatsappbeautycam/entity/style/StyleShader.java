/*
 * Describes a shader layer identified by shaderName alone; it lists no material files, so the
 * folder check always passes.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class StyleShader extends StyleLayer {
    public StyleShader() {
        // Sets adjust to false before any JSON values are applied, so a parsed shader keeps false
        // unless the JSON says otherwise.
        adjust = false;
    }

    public String shaderName;

    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        StyleShader styleLayer = new StyleShader();
        styleLayer.type = type;
        styleLayer.landmarkType = landmarkType;
        styleLayer.adjust = adjust;
        styleLayer.background = background;
        styleLayer.evaluateDuration = evaluateDuration;
        styleLayer.elapsedTimeUs = elapsedTimeUs;
        styleLayer.peak = peak;

        styleLayer.shaderName = shaderName;

        return styleLayer;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File dstFolder) {
        return true;
    }
}
