/*
 * Text layer holding a program name and an optional font pack. It starts with adjust off, and its
 * copy also carries the runtime-only timestamp.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class EffectText extends StyleLayer {

    public String program;

    public String fontPack;

    @JsonIgnore
    public long timestamp;

    public EffectText() {
        adjust = false;
    }


    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        EffectText effectText = new EffectText();
        effectText.type = type;
        effectText.landmarkType = landmarkType;
        effectText.adjust = adjust;
        effectText.background = background;
        effectText.evaluateDuration = evaluateDuration;
        effectText.elapsedTimeUs = elapsedTimeUs;
        effectText.peak = peak;
        effectText.program = program;
        effectText.fontPack = fontPack;
        effectText.timestamp = timestamp;
        return effectText;
    }

    @Override
    public boolean isMaterialsExist(File parent) {
        // A layer without a font pack has no material to check and counts as present. Otherwise
        // the fontPack path under parent must exist, whether it is a file or a directory.
        if (TextUtils.isEmpty(fontPack)) {
            return true;
        }
        File dir = new File(parent, fontPack);
        return dir.exists();
    }
}
