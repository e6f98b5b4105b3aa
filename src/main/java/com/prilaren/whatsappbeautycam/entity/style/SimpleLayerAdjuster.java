/*
 * Layer adjuster that carries one float intensity next to its type; instanceCopy makes a new
 * adjuster with both values.
 */
package com.prilaren.whatsappbeautycam.entity.style;

public class SimpleLayerAdjuster extends LayerAdjuster {
    /**
     * Starts at 0. Style.isAdjusterZero counts a style as unadjusted only while every such
     * intensity is 0.
     */
    public float intensity = 0;

    @Deprecated
    public SimpleLayerAdjuster() {
    }

    public SimpleLayerAdjuster(int type) {
        super(type);
    }

    @Override
    public LayerAdjuster instanceCopy() {
        SimpleLayerAdjuster effectAdjuster = new SimpleLayerAdjuster(type);
        effectAdjuster.intensity = intensity;
        return effectAdjuster;
    }
}
