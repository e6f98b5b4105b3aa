/*
 * Builds a GL program that pairs the face_reshape vertex shader with the face_reshape_simple
 * fragment source, after passing it through withFloatHalfDefine. It holds the same full-screen
 * quad arrays and the same updatePosition resizing rule as the other reshape filter here. It adds
 * one uniform handle, offsetTexture.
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

public class FaceReshapeSimpleFilter extends GlProgram {

    public ShortBuffer indexBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public float[] vertexCoords = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public float[] textureCoords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    public short drawOrder[] = {0, 1, 2, 1, 2, 3};
    
    public int offsetTextureLocation;

    public FaceReshapeSimpleFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.face_reshape_vs),
                withFloatHalfDefine(GlUtils2.loadShaderFromRaw(R.raw.face_reshape_simple_fs)),
                true);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // This runs after super.fetchLocations(), so the base class's handles are set first. The
        // result is -1 if the fragment shader has no active uniform of this name.
        offsetTextureLocation = GLES20.glGetUniformLocation(programId, "offsetTexture");
    }

    @Override
    public void updatePosition(float[] vertexCoords) {
        if (vertexCoords != null && vertexCoords.length != this.vertexCoords.length) {
            vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
        }
        this.vertexCoords = vertexCoords;
    }

}
