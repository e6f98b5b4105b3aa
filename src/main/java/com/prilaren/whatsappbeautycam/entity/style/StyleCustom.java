/*
 * Custom layer identified by a shader name; its materials always count as present.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import java.io.File;

public class StyleCustom extends StyleLayer{

    public String shaderName;

    @Override
    public StyleCustom instanceCopy() {
        StyleCustom effect = new StyleCustom();
        effect.type = type;
        effect.landmarkType = landmarkType;
        effect.adjust = adjust;
        effect.background = background;
        effect.evaluateDuration = evaluateDuration;
        effect.elapsedTimeUs = elapsedTimeUs;
        effect.peak = peak;
        effect.shaderName = shaderName;
        return effect;
    }

    @Override
    public boolean isMaterialsExist(File parent) {
        return true;
    }
}
