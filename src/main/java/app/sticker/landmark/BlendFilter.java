/*
 * Wraps a two-texture blend shader whose fragment stage is chosen once, at construction, from a
 * numeric blend mode. drawBlend binds the base and blend textures to units 0 and 1, sets the
 * opacity uniform and draws. The shader cannot change afterwards, because it is compiled in the
 * constructor.
 */
package app.sticker.landmark;

import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class BlendFilter extends GlProgram {
    public int blendMode;

    public BlendFilter(int blendMode) {
        // fragmentRes is static because it runs inside the super call, before the object's own
        // fields exist.
        super(GlUtils2.loadShaderFromRaw(R.raw.blend_vs), GlUtils2.loadShaderFromRaw(fragmentRes(blendMode)), true);
        this.blendMode = 0;
        // Records the mode passed in; changing this field later does not change the compiled
        // shader.
        this.blendMode = blendMode;
    }

    // Pick blend fragment shader based on blendMode.
    private static int fragmentRes(int blendMode) {
        int resource;

        // Only the listed codes have their own shader; any other value, such as 0, 1, 14 or a
        // negative number, falls back to the normal blend shader.
        switch (blendMode) {
            case 2:
                resource = R.raw.blend_multiply_fs;
                break;
            case 3:
                resource = R.raw.blend_screen_fs;
                break;
            case 4:
                resource = R.raw.blend_overlay_fs;
                break;
            case 5:
                resource = R.raw.blend_darken_fs;
                break;
            case 6:
                resource = R.raw.blend_lighten_fs;
                break;
            case 7:
                resource = R.raw.blend_colordodge_fs;
                break;
            case 8:
                resource = R.raw.blend_colorburn_fs;
                break;
            case 9:
                resource = R.raw.blend_hardlight_fs;
                break;
            case 10:
                resource = R.raw.blend_softlight_fs;
                break;
            case 11:
                resource = R.raw.blend_difference_fs;
                break;
            case 12:
                resource = R.raw.blend_exclusion_fs;
                break;
            case 13:
                resource = R.raw.blend_hardmix_fs;
                break;
            case 17:
                resource = R.raw.blend_lightercolor_fs;
                break;
            case 18:
                resource = R.raw.blend_linearburn_fs;
                break;
            case 19:
                resource = R.raw.blend_lineardodge_fs;
                break;
            case 23:
                resource = R.raw.blend_hue_fs;
                break;
            case 24:
                resource = R.raw.blend_saturation_fs;
                break;
            case 25:
                resource = R.raw.blend_color_fs;
                break;
            case 26:
                resource = R.raw.blend_luminosity_fs;
                break;
            case 27:
                resource = R.raw.blend_add_fs;
                break;
            default:
                resource = R.raw.blend_normal_fs;
                break;
        }

        return resource;
    }

    public void drawBlend(int baseTexture, int blendTexture, float opacity) {
        GLES30.glUseProgram(this.programId);

        // The base image goes to unit 0 and the blended layer to unit 1, so swapping the arguments
        // swaps their roles in the shader.
        this.bindTexture("inputImageTexture", baseTexture, 0);
        this.bindTexture("inputImageTexture2", blendTexture, 1);
        // Opacity is passed through as given, with no clamping here.
        this.setUniformByName("opacity", "1f", opacity);

        super.draw();
    }
}
