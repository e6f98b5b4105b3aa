/*
 * Concrete LayerAdjuster that adds no state, so instanceCopy returns a new adjuster carrying only
 * the same type.
 */
package com.prilaren.whatsappbeautycam.entity.style;

public class DefaultLayerAdjuster extends LayerAdjuster {
    @Deprecated
    public DefaultLayerAdjuster() {
    }

    public DefaultLayerAdjuster(int type) {
        super(type);
    }

    @Override
    public LayerAdjuster instanceCopy() {
        return new DefaultLayerAdjuster(type);
    }
}
