/*
 * Combines an input image with a wrinkle-filtered copy inside the nasolabial_mask region.
 * applyNasolabial draws the asset mask through maskProgram and makes two blurred copies of the
 * input at offsets 0.5 and 3.0. It feeds the input and both copies to WrinkleFilter, then runs
 * this class's own shader over the input, that result and the mask. The input is consumed, the
 * output is a new pooled texture, and intermediates are released as soon as they have been
 * sampled.
 */
package app.sticker.landmark;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

// 法令纹(皱纹)鼻唇沟 滤镜
public class NasolabialFilter extends GlProgram {
    /**
     * Float default 0 until a caller sets it; uploaded as the shader's strength on each
     * applyNasolabial call.
     */
    public float strength;
    public int maskTexture = -1;

    public final GaussianBlurProgram blurProgram = new GaussianBlurProgram();
    public final WrinkleFilter toneProgram = new WrinkleFilter();
    public final BeautyMaskMergeProgram colorProgram = new BeautyMaskMergeProgram();
    
    /**
     * Never created here; it must be assigned before applyNasolabial, and release does not free
     * it.
     */
    public FaceMaskProgram maskProgram;

    public NasolabialFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.nasolabial_fs),
                true);
        Bitmap bitmap = EncryptShaderUtil.instance.getImageFromAsset("shader/nasolabial_mask.png");
        if (bitmap != null) {
            maskTexture = GlUtils2.createTextureFromBitmap(bitmap);
            bitmap.recycle();
        }
    }

    @Override
    public void release() {
        super.release();
        blurProgram.release();
        toneProgram.release();
        colorProgram.release();
        GlUtils2.deleteTexture(maskTexture);
        // Reset to -1, the value kept when the asset failed to load.
        maskTexture = -1;
    }

    @Override
    public void setVertexCoords(float[] vertexCoords, float[] textureCoords) {
        super.setVertexCoords(vertexCoords, textureCoords);
        blurProgram.setVertexCoords(vertexCoords, textureCoords);
        toneProgram.setVertexCoords(vertexCoords, textureCoords);
    }

    public GLTexture applyNasolabial(GLTexture inputTexture) {

        GLTexture nasolabialMaskTex = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);

        RenderTargetPool.getInstance().attachTexture(nasolabialMaskTex);
        maskProgram.drawMask(maskTexture, GlUtils2.flipYMatrixGl);
        RenderTargetPool.getInstance().unbindFramebuffer();

        // Both copies come back at most 720 on the longer side; WrinkleFilter samples them
        // alongside the full-size input.
        GLTexture tempTexture1 = blurMask(inputTexture, inputTexture.width, inputTexture.height, 0.5f);
        GLTexture toneMapTexture = blurMask(inputTexture, inputTexture.width, inputTexture.height, 3.0f);

        GLTexture toneTex = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);

        RenderTargetPool.getInstance().attachTexture(toneTex);
        toneProgram.drawWrinkle(inputTexture.textureId, tempTexture1.textureId, toneMapTexture.textureId);
        RenderTargetPool.getInstance().unbindFramebuffer();

        tempTexture1.release();
        toneMapTexture.release();
        
        GLTexture outputTexture = RenderTargetPool.getInstance().createTexture(inputTexture.width, inputTexture.height);

        RenderTargetPool.getInstance().attachTexture(outputTexture);

        // The program is bound here because super.draw is reached directly rather than through a
        // helper such as drawBlur.
        GLES20.glUseProgram(programId);
        bindTexture("inputTexture", inputTexture.textureId, 0);
        bindTexture("fineTexture", toneTex.textureId, 1);
        bindTexture("maskTexture", nasolabialMaskTex.textureId, 2);
        setUniformByName("strength", "1f", strength);
        super.draw();

        RenderTargetPool.getInstance().unbindFramebuffer();

        nasolabialMaskTex.release();
        toneTex.release();
        inputTexture.release();

        return outputTexture;
    }
    
    public final GLTexture blurMask(GLTexture inputTexture, int width, int height, float strength) {

        float maxValue = Math.max(width, height);
        // Caps the longer side at 720: 1280x720 scales by 0.5625 to 720x405, 1080x1920 by 0.375 to
        // 405x720, and anything already within 720 keeps its size; the cast truncates.
        float scale = maxValue > 720.0f ? 720.0f / maxValue : 1.0f;

        int detailWidth = (int) (width * scale);
        int detailHeight = (int) (height * scale);

        GLTexture tempTexture = RenderTargetPool.getInstance().createTexture(detailWidth, detailHeight);
        GLTexture targetTexture = RenderTargetPool.getInstance().createTexture(detailWidth, detailHeight);

        RenderTargetPool.getInstance().attachTexture(tempTexture);
        // strength is counted in pixels of the reduced image, so 3.0 over 405 rows is about 0.0074
        // per step; the vertical pass runs first, then a horizontal pass on its output.
        blurProgram.drawBlur(inputTexture.textureId, 0, strength / detailHeight);
        RenderTargetPool.getInstance().unbindFramebuffer();

        RenderTargetPool.getInstance().attachTexture(targetTexture);
        blurProgram.drawBlur(tempTexture.textureId, strength / detailWidth, 0);
        RenderTargetPool.getInstance().unbindFramebuffer();

        tempTexture.release();

        return targetTexture;
    }
}
