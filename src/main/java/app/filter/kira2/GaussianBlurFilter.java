/*
 * Builds a one-dimensional Gaussian blur as a GLSL program generated at construction from a sigma
 * value. The constructor derives an even tap radius and computes normalized weights. It then emits
 * a fragment shader that sums paired taps and a vertex shader that places those taps at
 * interpolated offsets, and passes both to init. Each draw uploads a one-texel step along a single
 * axis, so a horizontal and a vertical pass are run separately to blur in both directions.
 */
package app.filter.kira2;

import android.opengl.GLES20;
import android.util.Log;

import app.sticker.landmark.GlProgram;
import app.util.misc.Helpers;

public class GaussianBlurFilter extends GlProgram {
    /**
     * Chooses the axis: true steps along texture height, false along width.
     */
    public boolean vertical;

    public int widthOffsetHandle = -1;
    public int heightOffsetHandle = -1;
    /**
     * Divided into 1 in onPreDraw, so these hold pixel counts; e.g. 720 gives a step of 1/720, and
     * the default 1.0 steps across the whole texture.
     */
    public float texelHeight = 1.0f;
    public float texelWidth = 1.0f;

    /**
     * The sigma f drives both shaders; values below 1 give radius 0 and the placeholder shader
     * strings.
     */
    public GaussianBlurFilter(float f) {
        super("", "", false);
        int i;
        String fragmentShader;
        // Radius at which the Gaussian weight falls below 1/256, rounded up to an even number
        if (f >= 1.0f) {
            double d3 = (double) f;
            double pow = Math.pow(d3, 2.0d) * -2.0d;
            i = (int) Math.floor(Math.sqrt(Math.log(Math.sqrt(Math.pow(d3, 2.0d) * 6.283185307179586d) * 0.00390625f) * pow));
            // Example: f = 2 gives floor(5.61) = 5, rounded up to 6; f = 1 gives floor(3.04) = 3,
            // rounded up to 4.
            i += i % 2;
        } else {
            i = 0;
        }
        if (i < 1) {
            fragmentShader = "NO_FILTER_FRAGMENT_SHADER";
        } else {
            int weightCount = i + 1;
            float[] weights = new float[weightCount];
            // The center weight is counted once and every other weight twice because each is
            // sampled on both sides, so after the division below weights[0] plus twice the rest
            // equals 1.
            float weightSum = 0.0f;
            for (int i2 = 0; i2 < weightCount; i2++) {
                double d2 = (double) f;
                double norm = 1.0d / Math.sqrt(Math.pow(d2, 2.0d) * 6.283185307179586d);
                weights[i2] = (float) (Math.exp(-Math.pow((double) i2, 2.0d) / (Math.pow(d2, 2.0d) * 2.0d)) * norm);
                if (i2 == 0) {
                    weightSum += weights[i2];
                } else {
                    weightSum = (float) (weights[i2] * 2.0d + weightSum);
                }
            }
            for (int i2 = 0; i2 < weightCount; i2++) {
                weights[i2] = weights[i2] / weightSum;
            }
            // Number of tap pairs; with i even this is i/2, e.g. 3 for radius 6, covering weights
            // 1 through 6.
            int numberOfOptimizedOffsets = (i / 2) + (i % 2);
            // At most 7 pairs get their own varying, so the coordinate array holds at most 15
            // entries.
            int min = Math.min(numberOfOptimizedOffsets, 7);
            StringBuilder append = new StringBuilder().append("uniform sampler2D inputImageTexture;\n")
                    .append("uniform lowp  float texelWidthOffset;\n")
                    .append("uniform lowp  float texelHeightOffset;\n\n");
            int doubledOffsets = min * 2;
            int blurCoordinateCount = (doubledOffsets + 1);
            append = new StringBuilder().append(append)
                    .append("varying highp vec2 blurCoordinates[").append(blurCoordinateCount).append("];\n")
                    .append("varying highp vec2 textureCoordinate;\n\n")
                    .append("void main()\n")
                    .append("{\n")
                    .append("   lowp  vec3 sum = vec3(0.0);\n")
                    .append("   lowp  vec4 fragColor=texture2D(inputImageTexture,textureCoordinate);\n");
            String finalVal = append.toString();

            // The center tap uses weights[0] alone.
            String source = Helpers.buildPair(finalVal, "    sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * ").append(weights[0]).append(";\n").toString();
            for (int i2 = 0; i2 < min; i2++) {
                int fnp1th = (i2 * 2) + 1;
                // Both sides of pair k share the pair's summed weight, since one interpolated
                // fetch between taps 2k+1 and 2k+2 stands in for both; the indices match the
                // coordinates written by the vertex shader.
                float f4 = weights[fnp1th] + weights[fnp1th + 1];
                source = new StringBuilder().append(source).append("    sum += texture2D(inputImageTexture, blurCoordinates[").append(fnp1th).append("]").append(").rgb * ").append(f4)
                        .append(";\n").toString();
                source = new StringBuilder().append(source).append("    sum += texture2D(inputImageTexture, blurCoordinates[").append(fnp1th + 1).append("]").append(").rgb * ").append(f4)
                        .append(";\n").toString();
            }
            // Offsets beyond the varyings are sampled relative to the center coordinate
            if (numberOfOptimizedOffsets > min) {
                source = Helpers.concatStrings(source, "    highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
                for (; min < numberOfOptimizedOffsets; min++) {
                    int first = min * 2 + 1;
                    float firstWeight = weights[first];
                    int second = first + 1;
                    float secondWeight = weights[second];
                    float f2 = firstWeight + secondWeight;
                    // Weighted mean of the two tap positions, e.g. weight 0.2 at 1 and 0.1 at 2
                    // gives 0.4 / 0.3 ≈ 1.33 texels, where a linear fetch returns the right mix.
                    float offset = (secondWeight * second + firstWeight * first) / f2;
                    String half = new StringBuilder().append(source).append("    sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * ").append(offset).append(").rgb * ").append(f2)
                            .append(";\n").toString();
                    source = new StringBuilder().append(half).append("    sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * ").append(offset).append(").rgb * ").append(f2)
                            .append(";\n").toString();
                }
            }
            StringBuilder append2 = new StringBuilder().append(source)
                    .append("    gl_FragColor = vec4(sum,fragColor.a);\n")
                    .append("}\n");
            fragmentShader = append2.toString();
        }
        String shader;

        // Recomputes the same weights as the fragment branch; the two loops must stay identical or
        // the offsets and weights stop matching.
        if (i < 1) {
            shader = "NO_FILTER_VERTEX_SHADER";
        } else {
            int weightCount = i + 1;
            float[] weights = new float[weightCount];
            float weightSum = 0.0f;
            for (int i2 = 0; i2 < weightCount; i2++) {
                double d5 = (double) f;
                double norm = 1.0d / Math.sqrt(Math.pow(d5, 2.0d) * 6.283185307179586d);
                weights[i2] = (float) (Math.exp(-Math.pow((double) i2, 2.0d) / (Math.pow(d5, 2.0d) * 2.0d)) * norm);
                if (i2 == 0) {
                    weightSum += weights[i2];
                } else {
                    weightSum = (float) (weights[i2] * 2.0d + weightSum);
                }
            }
            for (int i2 = 0; i2 < weightCount; i2++) {
                weights[i2] = weights[i2] / weightSum;
            }
            // Same pair count and cap of 7 as the fragment shader, so both declare the same
            // varying array size.
            int min = Math.min(i % 2 + i / 2, 7);
            float[] offsets = new float[min];
            Log.e("TAG", "vertexShaderForOptimizedBlurOfRadius:  " + i);
            // Pairs of taps merged into one linearly interpolated sample
            for (int k = 0; k < min; k++) {
                int i2 = k * 2 + 1;
                float firstWeight = weights[i2];
                int second = i2 + 1;
                float secondWeight = weights[second];
                offsets[k] = (secondWeight * second + firstWeight * i2) / (firstWeight + secondWeight);
            }
            String source = Helpers.concatStrings(Helpers.appendLongString(Helpers.newBuilderWith("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n\n" +
                    "uniform lowp  float texelWidthOffset;\n" +
                    "uniform lowp  float texelHeightOffset;\n\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "varying vec2 blurCoordinates["), (min * 2) + 1, "];\n\nvoid main()\n{\n" +
                    "    gl_Position = position;\n" +
                    "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "    \n" +
                    "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n"),
                    "    blurCoordinates[0] = inputTextureCoordinate.xy;\n");

            for (int k = 0; k < min; k++) {
                StringBuilder text = new StringBuilder().append(source).append("    blurCoordinates[");
                int indexMultiplyBy2 = (k * 2) + 1;
                // Slot 2k+1 gets the positive offset and slot 2k+2 the negative one.
                source = text.append(indexMultiplyBy2).append("] = inputTextureCoordinate.xy + singleStepOffset * ").append(offsets[k]).append(";\n    blurCoordinates[").append(indexMultiplyBy2 + 1).append("] = inputTextureCoordinate.xy - singleStepOffset * ").append(offsets[k]).append(";\n").toString();
            }
            shader = Helpers.concatStrings(source, "}\n");
        }
        // Runs in this constructor body after the field initializers, so the handles it stores are
        // not reset to -1.
        init(shader, fragmentShader);
    }

    @Override
    public void onPreDraw() {
        // One of the two uniforms is always zero, so each pass steps along a single axis.
        if (this.vertical) {
            GLES20.glUniform1f(this.widthOffsetHandle, 0.0f);
            GLES20.glUniform1f(this.heightOffsetHandle, 1.0f / this.texelHeight);
            return;
        }
        GLES20.glUniform1f(this.widthOffsetHandle, 1.0f / this.texelWidth);
        GLES20.glUniform1f(this.heightOffsetHandle, 0.0f);
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        // glGetUniformLocation returns -1 for a name the linked program lacks, and glUniform calls
        // ignore location -1.
        this.widthOffsetHandle = GLES20.glGetUniformLocation(this.programId, "texelWidthOffset");
        this.heightOffsetHandle = GLES20.glGetUniformLocation(this.programId, "texelHeightOffset");
    }



}
