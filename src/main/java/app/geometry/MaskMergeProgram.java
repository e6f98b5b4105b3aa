/*
 * Fragment-shader filter on BaseFilter, built from the mask_merge_fs raw resource. onInit caches
 * the locations of the color and strength floats and of the inputImageTexture2 and
 * inputImageTexture3 uniforms. resetUniforms sets only the two floats, to 0.
 */
package app.geometry;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.core.effects.gl.filter.BaseFilter;
import app.render2.GlUtils2;

public class MaskMergeProgram extends BaseFilter {
    /**
     * Each location stays -1 until onInit runs, and GL also returns -1 for a name the linked
     * shader does not use.
     */
    public int colorLocation = -1;
    public int strengthLocation = -1;
    public int texture2Location = -1;
    public int texture3Location = -1;

    public MaskMergeProgram() {
        super(GlUtils2.loadShaderFromRaw(R.raw.mask_merge_fs));
    }

    @Override
    public void resetUniforms() {
        setFloat(this.colorLocation, 0.0F);
        setFloat(this.strengthLocation, 0.0F);
    }

    @Override
    public boolean onInit() {
        this.colorLocation = GLES20.glGetUniformLocation(program.id, "color");
        this.strengthLocation = GLES20.glGetUniformLocation(program.id, "strength");
        this.texture2Location = GLES20.glGetUniformLocation(program.id, "inputImageTexture2");
        this.texture3Location = GLES20.glGetUniformLocation(program.id, "inputImageTexture3");
        return true;
    }
}
