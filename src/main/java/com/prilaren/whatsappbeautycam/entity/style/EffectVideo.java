/*
 * Video layer naming a clip file together with its blend mode, its intensity and a frame time that
 * defaults to -1.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class EffectVideo extends StyleLayer {

    public String videoName;

    public int blendMode;

    public float intensity = 1.0f;

    public float frameTime = -1.0f;

    /**
     * Copies the base layer fields and the four video settings into a new EffectVideo.
     */
    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        EffectVideo styleVideo = new EffectVideo();
        styleVideo.type = type;
        styleVideo.landmarkType = landmarkType;
        styleVideo.adjust = adjust;
        styleVideo.background = background;
        styleVideo.evaluateDuration = evaluateDuration;
        styleVideo.elapsedTimeUs = elapsedTimeUs;
        styleVideo.peak = peak;
        styleVideo.videoName = videoName;
        styleVideo.blendMode = blendMode;
        styleVideo.intensity = intensity;
        styleVideo.frameTime = frameTime;
        return styleVideo;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File parent) {
        // Resolves videoName under parent; the layer counts as present only if that path exists.
        File file = new File(parent, videoName);
        return file.exists();
    }
}
