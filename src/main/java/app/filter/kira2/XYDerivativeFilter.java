/*
 * Runs an x/y derivative shader, uploading reciprocal texel width and height plus an edge strength
 * on every draw.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class XYDerivativeFilter extends GlProgram {


    public int edgeStrengthHandle;
    /**
     * Uploaded unchanged; defaults to 1.
     */
    public float edgeStrength = 1.0f;
    public int texelHeightHandle;
    /**
     * Both hold pixel sizes, since onPreDraw uploads 1/texelWidth; e.g. 640 gives 1/640. They
     * default to 0 and must be set before drawing.
     */
    public float texelHeight;
    public int texelWidthHandle;
    public float texelWidth;



    public XYDerivativeFilter() {
        super(R.raw.kira_xyderivative_vs, R.raw.kira_xyderivative_fs);
    }

    @Override
    public void onPreDraw() {
        GLES20.glUniform1f(this.texelWidthHandle, 1.0f / this.texelWidth);
        GLES20.glUniform1f(this.texelHeightHandle, 1.0f / this.texelHeight);
        GLES20.glUniform1f(this.edgeStrengthHandle, this.edgeStrength);
    }


    @Override
    public void init(String vertexShader, String fragmentShader) {
        super.init(vertexShader, fragmentShader);
        // A name the shader does not declare yields location -1, which glUniform ignores.
        this.texelWidthHandle = GLES20.glGetUniformLocation(this.programId, "texelWidth");
        this.texelHeightHandle = GLES20.glGetUniformLocation(this.programId, "texelHeight");
        this.edgeStrengthHandle = GLES20.glGetUniformLocation(this.programId, "edgeStrength");

    }




}
