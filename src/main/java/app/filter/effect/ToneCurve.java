package app.filter.effect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tone curve: a master curve and red, green and blue curves, each given by control points in
 * 0..1 and sampled with a natural cubic spline into 256 signed offsets from the identity. The
 * curve texture is 256x1 RGBA where each channel holds i + channel offset + master offset,
 * clamped to 0..255. The caller draws with program, binding the image and curveTexture[0].
 */
public class ToneCurve {
    public PointF[] masterPoints = identityPoints();
    public PointF[] redPoints = identityPoints();
    public PointF[] greenPoints = identityPoints();
    public PointF[] bluePoints = identityPoints();
    public ArrayList<Float> masterCurve;
    public ArrayList<Float> redCurve;
    public ArrayList<Float> greenCurve;
    public ArrayList<Float> blueCurve;

    public int program;
    public int positionAttribute;
    public int texCoordAttribute;
    public int textureUniform;
    public int curveTextureUniform;
    public int resetUniform;
    public final FloatBuffer positionBuffer = GlUtils2.toFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public final FloatBuffer texCoordBuffer = GlUtils2.toFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    public int[] curveTexture = new int[]{-1};
    public int activeTexture;
    // Last viewport the draw area was computed for, and that area.
    public int lastWidth;
    public int shaderHandle;
    public int offsetX;
    public int offsetY;
    public Rect bounds;

    public ToneCurve() {
        program = GlUtils2.createProgram(
                "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate;\n}",
                GlProgram.loadEncryptedShader("shader/glsl/tone_curve_fs"));
        positionAttribute = GLES20.glGetAttribLocation(program, "position");
        texCoordAttribute = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        curveTextureUniform = GLES20.glGetUniformLocation(program, "toneCurveTexture");
        resetUniform = GLES20.glGetUniformLocation(program, "intensity");
        masterCurve = buildCurve(masterPoints);
        redCurve = buildCurve(redPoints);
        greenCurve = buildCurve(greenPoints);
        blueCurve = buildCurve(bluePoints);
    }

    public static PointF[] identityPoints() {
        return new PointF[]{new PointF(0f, 0f), new PointF(0.5f, 0.5f), new PointF(1f, 1f)};
    }

    public void applyMasterPoints(PointF[] points) {
        masterPoints = points;
        masterCurve = buildCurve(points);
    }

    /**
     * One offset per x in 0..255; null for fewer than two points. Points are sorted by x; x before
     * the first point gives 0 and after the last gives 255 as the curve value.
     */
    public ArrayList<Float> buildCurve(PointF[] points) {
        if (points == null || points.length < 2) {
            return null;
        }
        PointF[] sorted = points.clone();
        Arrays.sort(sorted, (a, b) -> Float.compare(a.x, b.x));
        int n = sorted.length;
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = sorted[i].x * 255.0;
            ys[i] = sorted[i].y * 255.0;
        }
        // Second derivatives of the natural spline (zero at both ends), by the tridiagonal solve.
        double[] sd = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * sd[i - 1] + 2.0;
            sd[i] = (sig - 1.0) / p;
            double d = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        sd[n - 1] = 0;
        for (int i = n - 2; i >= 0; i--) {
            sd[i] = sd[i] * sd[i + 1] + u[i];
        }
        ArrayList<Float> curve = new ArrayList<>(256);
        int seg = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x < xs[0]) {
                y = 0;
            } else if (x > xs[n - 1]) {
                y = 255;
            } else {
                while (seg < n - 2 && x > xs[seg + 1]) {
                    seg++;
                }
                double h = xs[seg + 1] - xs[seg];
                double t = (x - xs[seg]) / h;
                double a = 1.0 - t;
                y = a * ys[seg] + t * ys[seg + 1] + ((a * a * a - a) * sd[seg] + (t * t * t - t) * sd[seg + 1]) * h * h / 6.0;
            }
            y = Math.min(Math.max(y, 0), 255);
            curve.add((float) (y - x));
        }
        return curve;
    }

    /**
     * Creates the texture on first use. Uploads only when all four curves are built.
     */
    public void uploadCurveTexture() {
        if (curveTexture[0] == -1) {
            GLES20.glGenTextures(1, curveTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
        }
        if (masterCurve != null && redCurve != null && greenCurve != null && blueCurve != null) {
            byte[] lut = new byte[256 * 4];
            for (int i = 0; i < 256; i++) {
                lut[i * 4] = channel(i, redCurve.get(i));
                lut[i * 4 + 1] = channel(i, greenCurve.get(i));
                lut[i * 4 + 2] = channel(i, blueCurve.get(i));
                lut[i * 4 + 3] = (byte) 255;
            }
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(lut));
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public final byte channel(int i, float channelOffset) {
        return (byte) ((int) Math.min(Math.max(i + channelOffset + masterCurve.get(i), 0f), 255f) & 0xff);
    }
}
