/*
 * Blurs a texture with Gaussian weights in one shader pass, sampling along the step set by
 * oneStep. computeWeights fills a normalised half-kernel from blurRadius and sigma. render uploads
 * the radius, step and weights before drawing.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class GaussianBlurFilter extends GlProgram {

    public int blurRadius = 1;
    public float sigma = 2f;

    /**
     * Holds weights for offsets 0..blurRadius, so blurRadius can be at most 16; only the first
     * blurRadius + 1 entries are filled.
     */
    public final float[] weights = new float[17];
    public final float[] oneStep = new float[2];

    public GaussianBlurFilter() {
        super("precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n"+
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;" +
                "}",

                GlUtils2.loadShaderFromRaw(R.raw.gaussian_slow_blur_fs), true
        );

       // Weights are computed only here, so after changing blurRadius or sigma, computeWeights
       // must be called again.
       computeWeights();
    }

    public void render(int tex) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        setUniformByName("blurRadius", "1i", blurRadius);
        setUniformByName("oneStep", "2fv", oneStep);
        setUniformByName("weights", "1fv", weights);
        super.draw();
    }

    public void setOneStep(float x, float y) {
        oneStep[0] = x;
        oneStep[1] = y;
    }

    public final void computeWeights() {
        float sumWeights = 0;

        for (int i = 0; i < blurRadius + 1; i++) {
            // a is the same for every i and cancels out in the normalisation below.
            double a = 1.0 / Math.sqrt(2.0 * Math.PI * Math.pow(sigma, 2));
            double b = Math.exp(-Math.pow(i, 2) / (2.0 * Math.pow(sigma, 2)));

            float weight = (float) (a * b);
            weights[i] = weight;

            // The centre tap counts once and every other offset twice, for both sides. For
            // example, radius 1 and sigma 2 give raw weights of about 0.1995 and 0.1760, summing
            // to 0.5515, which normalise to about 0.362 and 0.319.
            if (i == 0) {
                sumWeights += weight;
            } else {
                sumWeights += 2 * weight;
            }
        }

        for (int i = 0; i < blurRadius + 1; i++) {
            weights[i] /= sumWeights;
        }
    }
}
