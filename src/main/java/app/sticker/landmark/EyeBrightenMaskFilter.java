/*
 * Compiles the eye mask shader and looks up its attribute and uniform locations once, so
 * EyeBrightenFilter can set them directly by location. It also keeps two small float buffers that
 * the caller refills before each draw.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

import java.nio.FloatBuffer;

public class EyeBrightenMaskFilter extends GlProgram {
    public int resolutionUniform;
    public int eyeCenterUniform;
    public int positionAttrib;
    public int eyeRadiusUniform;
    public int texMatrixUniform;
    public FloatBuffer resolutionBuffer;
    public FloatBuffer eyeDataBuffer;
    public int vertexMatrixUniform;
    public int texCoordAttrib;

    public EyeBrightenMaskFilter() {
        super(
                GlUtils2.loadShaderFromRaw(R.raw.eye_brighten_mask_vs),
                GlUtils2.loadShaderFromRaw(R.raw.eye_brighten_mask_fs),
                true);

        // GL returns -1 for a name the linked program lacks, and uniform calls with location -1
        // are ignored.
        this.positionAttrib = GLES20.glGetAttribLocation(this.programId, "position");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.programId, "texCoord");
        this.texMatrixUniform = GLES20.glGetUniformLocation(this.programId, "texMatrix");
        this.vertexMatrixUniform = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
        // The result of this lookup is not kept.
        GLES20.glGetUniformLocation(this.programId, "texture");
        this.eyeCenterUniform = GLES20.glGetUniformLocation(this.programId, "eyeCenter");
        this.eyeRadiusUniform = GLES20.glGetUniformLocation(this.programId, "eyeRadius");
        this.resolutionUniform = GLES20.glGetUniformLocation(this.programId, "iResolution");

        float[] resolution = new float[2];
        this.resolutionBuffer = GlUtils2.toFloatBuffer(resolution);

        // Four floats fit two vec2 eye centers; the two-float buffer above holds the resolution.
        float[] eyeData = new float[4];
        this.eyeDataBuffer = GlUtils2.toFloatBuffer(eyeData);
    }
}
