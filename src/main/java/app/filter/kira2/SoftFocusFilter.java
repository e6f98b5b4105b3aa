/*
 * Applies a blurred soft-focus blend with brightness, temperature, tint and saturation controls.
 * applySoftFocus takes the parameters from a StyleKira, draws the input into a half-size texture
 * through BlurPipeline's compositor, blurs it with the stride and resolve passes, and then draws
 * this program into a copy of the input with the original on texture unit 0 and the blur on unit
 * 1. onPreDraw maps the stored parameters to shader ranges before drawing. Each intermediate
 * texture is released once the next stage has read it.
 */
package app.filter.kira2;

import android.opengl.GLES20;

import app.beauty.filter.BlurPipeline;
import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.geometry.GeometryUtils;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.style.StyleKira;

public class SoftFocusFilter extends GlProgram {
    public BlurPipeline blurPipeline;
    public float blurAmount;
    public int blurLocation;
    public int brightnessLocation;
    public int tintLocation;
    public int temperatureLocation;
    public int saturationLocation;

    /**
     * Index 0 is not read by onPreDraw; applySoftFocus replaces this array with the style's own
     * array by reference.
     */
    public float[] params = new float[]{0.5f, 0, 0.5f, 0.5f, 0.5f}; // [1] brightness, [2] temperature, [3] tint, [4] saturation
    public SoftFocusFilter() {
        super(R.raw.base_vs, R.raw.bloomblur_softfocus_fs);
        this.blurAmount = 0;
        blurPipeline = new BlurPipeline();
        blurPipeline.setScale(2);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        this.blurLocation = GLES20.glGetUniformLocation(programId, "uBlur");
        this.brightnessLocation = GLES20.glGetUniformLocation(programId, "uBrightness");
        this.saturationLocation = GLES20.glGetUniformLocation(programId, "uSaturation");
        this.temperatureLocation = GLES20.glGetUniformLocation(programId, "uTemperature");
        this.tintLocation = GLES20.glGetUniformLocation(programId, "uTint");
    }

    @Override
    public void onPreDraw() {
        // blurAmount is 0 from the constructor and is passed through GeometryUtils.lerp between 0
        // and 0.5.
        this.setUniform(blurLocation, "1f", GeometryUtils.lerp(0, 0.5f, this.blurAmount));
        this.setUniform(brightnessLocation, "1f", params[1]);
        // Split mapping: 0 gives -0.8, 0.5 gives 0 and 1 gives 0.42, so the warm side has a
        // smaller range than the cool side.
        this.setUniform(temperatureLocation, "1f", params[2] < 0.5f ?
                params[2] * 1.6f - 0.8f : (params[2] - 0.5f) * 0.84f);
        // Maps 0..1 to -2..2, with 0.5 giving 0.
        this.setUniform(tintLocation, "1f", 4.0f * params[3] - 2.0f);
        // 0.5 gives 1, 0 gives 0 and 1 gives 2.
        this.setUniform(saturationLocation, "1f",  2.0f * params[4]);
    }

    public GLTexture applySoftFocus(GLTexture input, StyleKira style){
        // Without at least five parameters the input comes back unchanged and unreleased.
        if (style.softFocusParams == null || style.softFocusParams.length < 5) return input;
        params = style.softFocusParams;

        // blur a downscaled copy of the input in two passes
        int blurWidth = (int) (input.width / blurPipeline.scale);
        int blurHeight = (int) (input.height / blurPipeline.scale);

        GLTexture downscaled = RenderTargetPool.getInstance().createTexture(blurWidth, blurHeight);
        RenderTargetPool.getInstance().attachTexture(downscaled);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Each stage attaches a new target, draws and unbinds, so the next stage reads a finished
        // texture.
        blurPipeline.compositor.draw(input.textureId, null, null);
        RenderTargetPool.getInstance().unbindFramebuffer();

        GLTexture firstPass = RenderTargetPool.getInstance().createTexture(blurWidth, blurHeight);
        RenderTargetPool.getInstance().attachTexture(firstPass);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The blur passes are told the downscaled size, not the input size, before drawing.
        blurPipeline.stridePass.width = blurWidth;
        blurPipeline.stridePass.height = blurHeight;
        blurPipeline.stridePass.draw(downscaled.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        downscaled.release();

        GLTexture bloomTex = RenderTargetPool.getInstance().createTexture(blurWidth, blurHeight);
        RenderTargetPool.getInstance().attachTexture(bloomTex);
        blurPipeline.resolvePass.width = blurWidth;
        blurPipeline.resolvePass.height = blurHeight;
        blurPipeline.resolvePass.draw(firstPass.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();
        firstPass.release();

        // The output target comes from cloneTexture on the input and is attached before the
        // program is drawn into it.
        GLTexture output = RenderTargetPool.getInstance().cloneTexture(input);
        RenderTargetPool.getInstance().attachTexture(output);
        GLES20.glUseProgram(programId);
        // The shader reads the original frame from unit 0 and the blurred frame from unit 1, and
        // super.draw runs onPreDraw with the new params.
        this.bindTexture("inputImageTexture", input.textureId, 0);
        this.bindTexture("inputImageTexture2", bloomTex.textureId, 1);
        super.draw();
        
        // Both the input and the blur are released here, so the caller must not use input
        // afterwards and owns the returned texture.
        input.release();
        bloomTex.release();
        return output;
    }
}
