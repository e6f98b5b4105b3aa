package app.face.shape.warp;

/**
 * Triangle list over FaceLandmarkAligner's mesh points (landmarks, cheek and brow pads, ring,
 * canvas corners, outline). The maker's table is not in the sources and is not recreated, so the
 * list is empty and the meshes built on it draw no triangles.
 */
public class TriangleTable {
    public static final short[] indices = new short[0];
}
