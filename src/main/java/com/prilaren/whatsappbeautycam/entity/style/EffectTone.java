/*
 * Tone filter layer described by a filter name and an optional params array. It starts with adjust
 * off and checks no files, so isMaterialsExist is always true.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

/**
 * StyleLayer子类
 */
public class EffectTone extends StyleLayer {


    public float defaultIntensity = 1.0f;

    public boolean paramsAdjust = true;

    public String filterName;

    /**
     * 滤镜参数
     */
    public float[] params;

    public EffectTone() {
        adjust = false;
    }

    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        EffectTone styleTone = new EffectTone();
        styleTone.type = type;
        styleTone.landmarkType = landmarkType;
        styleTone.adjust = adjust;
        styleTone.paramsAdjust = paramsAdjust;
        styleTone.background = background;
        styleTone.evaluateDuration = evaluateDuration;
        styleTone.elapsedTimeUs = elapsedTimeUs;
        styleTone.peak = peak;
        styleTone.filterName = filterName;
        // params is shared by reference, so changing an element in one copy's array also changes
        // it in the other's.
        styleTone.params = params;
        styleTone.defaultIntensity = defaultIntensity;
        return styleTone;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File parent) {
        return true;
    }
}
