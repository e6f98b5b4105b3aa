package app.geometry;

import android.graphics.RectF;

/**
 * Face meshes drawn by the mask programs.
 */
public class GlyphData {

    /**
     * A triangle mesh: positions, the texture coordinates paired with them entry by entry, the
     * triangle index list, and the face box with its size as a fraction of the frame.
     */
    public static class GlyphMesh {
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;
        public RectF bounds;
        public float scaleX;
        public float scaleY;
    }
}
