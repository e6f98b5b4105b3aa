/*
 * Feeds three uniforms to the kira colour-tone fragment shader: a monochrome flag, a colour array
 * and an opacity. init looks up their locations once the base program is built, and onPreDraw
 * re-sends the current field values on every draw, so field changes apply to the next frame.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class ColorToneFilter extends GlProgram {
    public float opacity;
    public int opacityLocation;
    public float[] colour;
    public int colourLocation;
    public boolean monochrome;
    public int rgbLocation;

    public ColorToneFilter() {
        super(R.raw.kira_default_vs, R.raw.kira_color_tone_fs);
        this.colour = new float[]{1f, 1f, 1f};
        this.opacity = 1f;
    }

    @Override
    public void onPreDraw() {
        GLES20.glUniform1i(this.colourLocation, this.monochrome ? 1 : 0);
        // Sends as many floats as colour holds; the constructor default is (1, 1, 1), and
        // setColour only takes arrays of at least three.
        GLES20.glUniform1fv(this.rgbLocation, this.colour.length, this.colour, 0);
        GLES20.glUniform1f(this.opacityLocation, this.opacity);
    }

    @Override
    public void init(String vs, String fs) {
        super.init(vs, fs);
        this.rgbLocation = GLES20.glGetUniformLocation(this.programId, "rgb");
        this.colourLocation = GLES20.glGetUniformLocation(this.programId, "colour");
        this.opacityLocation = GLES20.glGetUniformLocation(this.programId, "opacity");
    }

    public void setColour(float[] colour, boolean monochrome) {
        if (monochrome) {
            this.monochrome = true;
        } else {
            // An array shorter than three is ignored and both fields stay as they were; a kept
            // array is stored by reference, so later edits by the caller reach the next draw.
            if (colour.length < 3) return;
            this.monochrome = false;
            this.colour = colour;
        }
    }
}
