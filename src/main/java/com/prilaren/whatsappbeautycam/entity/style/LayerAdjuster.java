/*
 * Base for per-layer adjusters identified by an int type; each subclass must supply instanceCopy,
 * which is marked JsonIgnore.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class LayerAdjuster {
    public int type;

    @Deprecated
    public LayerAdjuster() {
    }

    public LayerAdjuster(int type) {
        this.type = type;
    }

    @JsonIgnore
    public abstract LayerAdjuster instanceCopy();
}
