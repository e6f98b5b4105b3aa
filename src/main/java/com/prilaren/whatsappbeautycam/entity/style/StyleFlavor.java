/*
 * Holds one flavor of a style with its cover, its per-mode disable flags and its ordered layers,
 * and reports which tracking those layers need. Style calls instanceCopy when it copies itself,
 * and Style's landmark and segmentation queries call the methods here.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式下的一个口味，包含该口味下图层的集合
 */
public class StyleFlavor {

    public String id;

    /**
     * flavor 封面
     */
    public String cover;

    /**
     * 图片下是否禁用该口味
     */
    public boolean imageDisable;

    /**
     * 视频下是否禁用该口味
     */
    public boolean videoDisable;

    public boolean peak = false;

    /**
     * 一个口味下的图层集合
     */
    public List<StyleLayer> layers;

    /**
     * Each layer is copied through its own instanceCopy, so the copy owns new layer objects; null
     * layers stay null.
     */
    @JsonIgnore
    public StyleFlavor instanceCopy() {
        StyleFlavor flavor = new StyleFlavor();
        flavor.id = id;
        flavor.cover = cover;
        if (layers != null) {
            flavor.layers = new ArrayList<>();
            for (StyleLayer layer : layers) {
                flavor.layers.add(layer.instanceCopy());
            }
        }

        flavor.imageDisable = imageDisable;
        flavor.videoDisable = videoDisable;
        flavor.peak = peak;
        return flavor;
    }

    /**
     * True if any layer's landmarkType is 4, 5 or 6; null layers give false.
     */
    @JsonIgnore
    public boolean usedSegmentationType() {
        if (layers == null) {
            return false;
        }
        for (StyleLayer layer : layers) {
            if (layer.landmarkType == 4
                    || layer.landmarkType == 5
                    || layer.landmarkType == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first landmarkType among the layers that is 2, 3, 5, 6 or 7, and 1 if there is
     * none. For example, layers with 4 and then 3 give 3, because 4 is counted only by
     * usedSegmentationType.
     */
    @JsonIgnore
    public int usedLandmarkType() {
        if (layers == null) {
            return 1;
        }
        for (StyleLayer layer : layers) {
            if (layer.landmarkType == 2
                    || layer.landmarkType == 3
                    || layer.landmarkType == 5
                    || layer.landmarkType == 6
                    || layer.landmarkType == 7) {
                return layer.landmarkType;
            }
        }
        return 1;
    }
}
