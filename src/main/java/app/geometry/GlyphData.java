package app.geometry;

import android.graphics.RectF;

/**
 * Face meshes drawn by the mask programs.
 */
public class GlyphData {

    /**
     * The fixed face-mesh tables FaceBeautyPipeline pairs entry by entry with the tracked points:
     * template positions of the outline (and its alternative) and their triangle indices. Their
     * data is not in the sources, so they ship empty: the mesh passes run and draw no triangles.
     */
    public static float[] outlinePoints = new float[0];
    public static float[] outlineAltPoints = new float[0];
    public static short[] outlineIndices = new short[0];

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
