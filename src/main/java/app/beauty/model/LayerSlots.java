/*
 * Holds a filter's two texture layers and its blend settings. Each setter releases the texture it
 * replaces, so the slot owns whatever textures it holds.
 */
package app.beauty.model;

import e.c.p.l.texture.GLTexture;

public class LayerSlots {
    public GLTexture primaryLayer;
    public GLTexture secondaryLayer;

    public float opacity;
    public float strength;
    public int blendMode;
    public boolean enabled;

    public void setSecondaryLayer(GLTexture texture) {
        if (secondaryLayer != null) secondaryLayer.release();
        secondaryLayer = texture;
    }

    public void setPrimaryLayer(GLTexture texture) {
        if (primaryLayer != null) primaryLayer.release();
        primaryLayer = texture;
    }
}
