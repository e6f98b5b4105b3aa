/*
 * Builds a GL program from the face_reshape vertex shader and the face_reshape_fs fragment source,
 * which is first passed through withFloatHalfDefine. It also holds the CPU-side data for that
 * program: a full-screen quad, two 51-float intensity arrays, a 106-float landmark array and the
 * uniform handles. Those handles hold real values only after fetchLocations has run.
 * updatePosition swaps in new quad vertices.
 */
package app.face.shape.warp;

import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import app.util.misc.Helpers;

import com.cherisher.beauty.camera.videocall.R;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceReshapeFilter2 extends GlProgram {

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;

    /**
     * Quad corners as x,y pairs in clip space, in the order (-1,-1), (1,-1), (-1,1), (1,1).
     * textureCoords lists the matching 0..1 texture corners in the same order.
     */
    public float[] vertexCoords = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public float[] textureCoords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Two triangles over the four corners, (0,1,2) and (1,2,3), share the edge between vertices 1
     * and 2.
     */
    public short drawOrder[] = {0, 1, 2, 1, 2, 3};

    public int aspectRatioLocation;
    public float faceRadianValue;
    public int faceRadianLocation;
    public int pointsLocation;
    public int reshapeIntensitysLocation;
    public int reshapeIntensitys2Location;

    /**
     * Both arrays are final, so their references never change. Only their 51 values are meant to
     * be rewritten between draws.
     */
    public final float reshapeIntensities[] = new float[51];
    public final float reshapeIntensities2[] = new float[51];

    public float[] landmarkBuffer = new float[106];

    public FaceReshapeFilter2() {
        super(GlUtils2.loadShaderFromRaw(R.raw.face_reshape_vs), withFloatHalfDefine(
                GlUtils2.loadShaderFromRaw(R.raw.face_reshape_fs)), true);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // glGetUniformLocation returns -1 for a name that is not an active uniform in the linked
        // shader. GL silently ignores a uniform set at location -1.
        aspectRatioLocation = GLES20.glGetUniformLocation(programId, "aspectRatio");
        faceRadianLocation = GLES20.glGetUniformLocation(programId, "faceRadian");
        pointsLocation = GLES20.glGetUniformLocation(programId, "points");
        reshapeIntensitysLocation = GLES20.glGetUniformLocation(programId, "reshapeIntensitys");
        reshapeIntensitys2Location = GLES20.glGetUniformLocation(programId, "reshapeIntensitys2");
    }

    @Override
    public void updatePosition(float[] vertexCoords) {
        // A new direct buffer of length × 4 bytes (4 bytes per float) is made only when the
        // element count differs. For a same-length array, whatever vertexBuffer already holds is
        // kept. The array reference is stored either way.
        if (vertexCoords != null && vertexCoords.length != this.vertexCoords.length) {
            vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
        }
        this.vertexCoords = vertexCoords;
    }

}
