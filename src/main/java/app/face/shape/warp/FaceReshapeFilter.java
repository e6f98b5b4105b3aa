/*
 * Wraps a GL program built from an eye-reshape vertex shader and a face-reshape fragment shader,
 * and only the fragment source goes through withFloatHalfDefine before compiling. Callers pass new
 * quad positions to updatePosition, which keeps a direct buffer sized to match. fetchLocations
 * adds the offsetTexture uniform to the locations the base class looks up.
 */
package app.face.shape.warp;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceReshapeFilter extends GlProgram {

    public int offsetTextureLocation;
    /**
     * Default full-screen quad in clip space as four x,y corners from -1 to 1, so eight floats
     * need a 32-byte buffer.
     */
    public float[] vertices = new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public float[] texCoords3 = new float[]{0.f, 0.f, 1f, 0.f, 0.f, 1f, 1.f, 1.f};
    public FloatBuffer vertexBuffer;
    /**
     * Two triangles sharing the 1-2 edge cover the whole quad.
     */
    public short [] indices = new short [] {0, 1, 2, 1, 2, 3};
    public ShortBuffer indexBuffer;
    public FloatBuffer texCoordBuffer5;

    public FaceReshapeFilter() {

        super(
                GlUtils2.loadShaderFromRaw(R.raw.eyes_reshape_vs),
                withFloatHalfDefine(GlUtils2.loadShaderFromRaw(R.raw.face_reshape_simple_fs)), true);

    }

    @Override
    public void updatePosition(float[] vertices) {
        // reallocate the vertex buffer only when the vertex count changes
        if (vertices != null && vertices.length != this.vertices.length) {
            ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
            vertexBuffer = Helpers.asNativeFloatBuffer(bb);
        }
        // The array reference is stored even when it is null, and the buffer is only sized here,
        // never filled.
        this.vertices = vertices;
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // GL returns -1 here when the linked program has no active uniform of that name.
        offsetTextureLocation = GLES20.glGetUniformLocation(programId, "offsetTexture");
    }

}
