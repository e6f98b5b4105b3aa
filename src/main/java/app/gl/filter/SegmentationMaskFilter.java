/*
 * Combines an input texture, a mask texture and a stored background texture in one shader pass,
 * cropping the background to the output's aspect ratio. render looks up the background in
 * RenderTargetPool by sourceKey and computes centre-crop texture coordinates for it. It stores
 * them in the inherited texCoords2 and texCoordBuffer2, then binds input, mask and background to
 * units 0 to 2 and draws.
 */
package app.gl.filter;

import android.opengl.GLES30;

import com.cherisher.beauty.camera.videocall.R;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GlProgram;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class SegmentationMaskFilter extends GlProgram {

    public SegmentationMaskFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.base_two_input_vs), GlUtils2.loadShaderFromRaw(R.raw.segmentation_mask_merge_fs), true);
    }

    /**
     * Must be set before render; if no texture is found under this key, render draws nothing.
     */
    public String sourceKey;

    public void render(int input, int mask, int outW, int outH) {

        GLTexture texture = RenderTargetPool.getTexture(sourceKey);
        if (texture == null) {
            return;
        }

        float[] texCoords = null;

        // For example, a 1000x1000 background and a 720x1280 output give factors 0.72 and 1.28.
        // scaleRatio is then 1 - 0.72/1.28 = 0.4375, and the else branch keeps x from about 0.219
        // to 0.781 while y spans 0 to 1.
        float factor1 = (float) outW / texture.width;
        float factor2 = (float) outH / texture.height;
        float maxFactor = Math.max(factor1, factor2);
        float minFactor = Math.min(factor1, factor2);
        // 使较小的边恢复原来的尺寸.
        float scaleRatio = 1.0f - minFactor / maxFactor;
        // When width grows more than height, top and bottom are trimmed equally by scaleRatio / 2
        // each.
        if (factor1 > factor2) {
            texCoords = new float[8];
            texCoords[0] = 0.0f;
            texCoords[1] = 1 - scaleRatio / 2;
            texCoords[2] = 1.0f;
            texCoords[3] = 1 - scaleRatio / 2;
            texCoords[4] = 0.0f;
            texCoords[5] = 0.0f + scaleRatio / 2;
            texCoords[6] = 1.0f;
            texCoords[7] = 0.0f + scaleRatio / 2;
        } else if (factor1 <= factor2) {
            texCoords = new float[8];
            texCoords[0] = 0.0f + scaleRatio / 2;
            texCoords[1] = 1.0f;
            texCoords[2] = 1 - scaleRatio / 2;
            texCoords[3] = 1.0f;
            texCoords[4] = 0.0f + scaleRatio / 2;
            texCoords[5] = 0.0f;
            texCoords[6] = 1 - scaleRatio / 2;
            texCoords[7] = 0.0f;
        }  if (texCoords != null) {
            // A new buffer is allocated only when none exists or the length changes; otherwise the
            // existing one is refilled and rewound to 0.
            if (texCoords2 == null || texCoords2.length != texCoords.length)  {
                this.texCoords2 = texCoords;
                texCoordBuffer2 = GlUtils2.toFloatBuffer(texCoords);
            } else {
                this.texCoords2 = texCoords;
                texCoordBuffer2.clear();
                texCoordBuffer2.put(texCoords).position(0);
            }
        }

        GLES30.glUseProgram(programId);
        bindTexture("inputImageTexture", input, 0);
        bindTexture("inputImageTexture2", mask, 1);
        // The background goes on unit 2, after the input on 0 and the mask on 1.
        bindTexture("backgroundTexture", texture.textureId, 2);
        super.draw();
    }
}
