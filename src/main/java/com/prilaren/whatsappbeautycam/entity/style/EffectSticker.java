/*
 * Describes a frame-sequence sticker layer with serialized placement, blending, scaling and
 * landmark-index settings. It also holds runtime-only data such as frame paths, landmarks and a
 * hair mask, which Jackson skips. genFrames fills the frame list from resDir once and caches it,
 * and both hasFrames and isMaterialsExist read that cache. instanceCopy builds the separate
 * sticker that StyleFlavor.instanceCopy needs when a style is copied.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.media.StyleConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * StyleLayer子类
 */
public class EffectSticker extends StyleLayer {

    /**
     * Cloned in instanceCopy, so a copy can change its indexes without affecting the original.
     */
    public int[] centerIndexes;

    public int bestFrame = -1;

    public int blendMode = 1;

    public int width;

    public int height;

    public String resDir;

    public long frameInterval = 41666L;

    public String program;

    public float intensity = 1.0f;

    public boolean centerH;

    public boolean centerV;

    public boolean useWidth;

    public boolean useLeftTop;

    public float leftFactor;

    public float rightFactor;

    public float bottomFactor;

    public float topFactor;

    public int faceDisLeftIdx = 104;
    public int faceDisRightIdx = 105;

    public int faceAngleLeftIdx = 0;
    public int faceAngleRightIdx = 32;

    public int bodyDisLeftIdx = 6;
    public int bodyDisRightIdx = 5;

    public int bodyAngleLeftIdx = 6;
    public int bodyAngleRightIdx = 5;

    /**
     * 贴纸缩放参数
     */
    public float scaleFactor = 1.0f;

    /**
     * Holds one of the four constants below; the default 0 is FIT_SIDE.
     */
    public int scaleType = 0;
    public static final int FIT_SIDE = 0;
    public static final int FIT_XY = 1;
    public static final int FIT = 2;
    public static final int FILL = 3;

    public float offsetHFactor = 0.0f;

    public float offsetVFactor = 0.0f;

    /**
     * 贴纸旋转角度偏移
     */
    public float angleOffset = 0.0f;

    /**
     * Runtime-only fields. instanceCopy gives the copy its own frames list but shares the landmark
     * arrays and the hairMask bitmap by reference.
     */
    @JsonIgnore
    public List<String> frames;

    @JsonIgnore
    public float[] faceLandmarks;

    @JsonIgnore
    public float[] bodyLandmarks;

    @JsonIgnore
    public String segmentPath;

    @JsonIgnore
    public Bitmap hairMask;

    @JsonIgnore
    public boolean hasHair = false;

    /**
     * Lists the materials under resDir on the first call and caches them. Once frames is non-null,
     * later calls return the same list even if resDir changes. If the listing gives null, it is
     * tried again on the next call.
     */
    @JsonIgnore
    public List<String> genFrames() {
        if (frames == null) {
            frames = StyleConfigs.listMaterialPaths(resDir);
        }
        return frames;
    }

    /**
     * Reads only the cache and never calls genFrames, so it stays false until genFrames has found
     * at least one path.
     */
    @JsonIgnore
    public boolean hasFrames() {
        return frames != null && frames.size() > 0;
    }

    @JsonIgnore
    @Override
    public StyleLayer instanceCopy() {
        EffectSticker effectSticker = new EffectSticker();
        effectSticker.type = type;
        effectSticker.landmarkType = landmarkType;
        effectSticker.adjust = adjust;
        effectSticker.background = background;
        effectSticker.evaluateDuration = evaluateDuration;
        effectSticker.elapsedTimeUs = elapsedTimeUs;
        effectSticker.peak = peak;
        effectSticker.resDir = resDir;
        effectSticker.width = width;
        effectSticker.height = height;
        effectSticker.bestFrame = bestFrame;
        effectSticker.blendMode = blendMode;
        effectSticker.frameInterval = frameInterval;
        effectSticker.program = program;
        effectSticker.intensity = intensity;
        effectSticker.centerIndexes = centerIndexes != null ? centerIndexes.clone() : null;
        effectSticker.centerH = centerH;
        effectSticker.centerV = centerV;
        effectSticker.useWidth = useWidth;
        effectSticker.useLeftTop = useLeftTop;
        effectSticker.leftFactor = leftFactor;
        effectSticker.rightFactor = rightFactor;
        effectSticker.bottomFactor = bottomFactor;
        effectSticker.topFactor = topFactor;
        effectSticker.faceDisLeftIdx = faceDisLeftIdx;
        effectSticker.faceDisRightIdx = faceDisRightIdx;
        effectSticker.faceAngleLeftIdx = faceAngleLeftIdx;
        effectSticker.faceAngleRightIdx = faceAngleRightIdx;
        effectSticker.bodyDisLeftIdx = bodyDisLeftIdx;
        effectSticker.bodyDisRightIdx = bodyDisRightIdx;
        effectSticker.bodyAngleLeftIdx = bodyAngleLeftIdx;
        effectSticker.bodyAngleRightIdx = bodyAngleRightIdx;
        effectSticker.scaleFactor = scaleFactor;
        effectSticker.scaleType = scaleType;
        effectSticker.offsetHFactor = offsetHFactor;
        effectSticker.offsetVFactor = offsetVFactor;
        effectSticker.angleOffset = angleOffset;
        effectSticker.frames = frames != null ? new ArrayList<>(frames) : null;
        effectSticker.faceLandmarks = faceLandmarks;
        effectSticker.bodyLandmarks = bodyLandmarks;
        effectSticker.segmentPath = segmentPath;
        effectSticker.hairMask = hairMask;
        effectSticker.hasHair = hasHair;
        return effectSticker;
    }

    @JsonIgnore
    @Override
    public boolean isMaterialsExist(File parent) {
        // The checks run in this order: an empty resDir gives false; a non-empty cached frame list
        // gives true without touching the disk; otherwise resDir under parent must exist and
        // contain at least one entry.
        if (TextUtils.isEmpty(resDir)) {
            return false;
        }
        if (frames != null && frames.size() > 0) {
            return true;
        }
        File dir = new File(parent, resDir);
        if (!dir.exists()) {
            return false;
        }
        // File.list returns null when the path is not a directory or cannot be read, and that case
        // counts as missing.
        String[] files = dir.list();
        return files != null && files.length > 0;
    }
}
