/*
 * Uploads a directional blur step and a ratio to a motion blur shader. setBlur stores the size and
 * angle. On every draw, onPreDraw derives the direction and ratio from them using the shared
 * tuning table, then uploads both.
 */
package app.filter.kira2;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;

public class MotionBlurFilter extends GlProgram {
    public int directionHandle;

    public int ratioHandle;

    public float width = 1.0f;
    public float height = 1.0f;
    public float blurSize;
    public float angle;
    public float ratio;
    public PointF direction = new PointF(0.0f, 0.0f);

    public MotionBlurFilter() {
        super(R.raw.kira_motion_blur_vs, R.raw.kira_motion_blur_fs);
    }

    @Override
    public void onPreDraw() {
        float f3 = this.blurSize;
        // Sizes below 0.5 use params[106] and params[108]; larger ones use params[105] and
        // params[107].
        if (f3 < 0.5d) {
            this.ratio = FilterParams.params[106] + 1.0f;
            // A zero params[106] falls back to params[112]; with the default 0.25 the ratio is
            // 1.25.
            if (FilterParams.params[106] == 0.0f) {
                this.ratio = FilterParams.params[112];
            }
            float f2 = FilterParams.params[108] * 3.0f;
            PointF pointF = this.direction;
            double d = this.blurSize * f2;
            // The angle is in degrees, and the step length blurSize × 3 × params[108] is divided
            // by width and height; e.g. blurSize 0.4, angle 0 and the default 0.45 give x = 0.54 /
            // width, y = 0.
            pointF.x = (float) (Math.cos((this.angle + 0.0f) * 3.141592653589793d / 180.0d) * d / this.width);
            PointF pointF1 = this.direction;
            double d1 = this.blurSize * f2;
            pointF1.y = (float) (Math.sin((this.angle + 0.0f) * 3.141592653589793d / 180.0d) * d1 / this.height);
        } else {
            // Defaults give ratio 1.35 and a step factor of 1.35.
            this.ratio = FilterParams.params[105] + 1.0f;
            float f1 = FilterParams.params[107] * 3.0f;
            this.direction.x = (float) (Math.cos((this.angle + 0.0f) * 3.141592653589793d / 180.0d) * (f3 * f1) / this.width);
            PointF pointF2 = this.direction;
            double d2 = this.blurSize * f1;
            pointF2.y = (float) (Math.sin((this.angle + 0.0f) * 3.141592653589793d / 180.0d) * d2 / this.height);
        }
        GLES20.glUniform2f(this.directionHandle, this.direction.x, this.direction.y);
        GLES20.glUniform1f(this.ratioHandle, this.ratio);
    }

    @Override
    public void init(String str, String str2) {
        super.init(str, str2);
        this.directionHandle = GLES20.glGetUniformLocation(this.programId, "directionalTexelStep");
        this.ratioHandle = GLES20.glGetUniformLocation(this.programId, "ratio");
    }

    /**
     * f is the blur size and f2 the angle in degrees; set width and height first, since the
     * direction is divided by them here.
     */
    public void setBlur(float f, float f2) {
        this.blurSize = f;
        this.angle = f2;

        float f5 = 1.45f;
        this.ratio = 1.45f;
        // Small sizes use factor 1.5 and ratio 1.25; larger ones use factor 1.45 and ratio 1.45.
        if (f < 0.5d) {
            f5 = 1.5f;
            this.ratio = 1.25f;
        }
        PointF pointF = this.direction;
        double d1 = this.blurSize * f5;
        pointF.x = (float) (Math.cos(this.angle * 3.141592653589793d / 180.0d) * d1 / this.width);
        PointF pointF2 = this.direction;
        double d = this.blurSize * f5;
        pointF2.y = (float) (Math.sin(this.angle * 3.141592653589793d / 180.0d) * d / this.height);
    }
}
