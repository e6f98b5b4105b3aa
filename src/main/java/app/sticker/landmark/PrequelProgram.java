/*
 * Runs a caller-chosen fragment shader over a list of input textures into a fresh pooled texture.
 * drawPrequel binds the target, sets the viewport, activates the program and uploads the textures,
 * uParams and iResolution. The overridden draw then clears and emits a four-vertex strip, relying
 * on the program already being in use.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;
import app.util.misc.Helpers;

import java.util.List;

public class PrequelProgram extends GlProgram {

    public PrequelProgram(int fragmentShaderResId) {
        super(GlUtils2.loadShaderFromRaw(R.raw.prequel_vs),
                GlUtils2.loadShaderFromRaw(fragmentShaderResId),
                true);
    }

    @Override
    public void draw() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Locations are looked up on every draw; stride 8 is two floats of 4 bytes, and the
        // texture coordinates are converted to a new buffer on each call.
        int positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        positionBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, positionBuffer);

        int texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoord");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtils2.toFloatBuffer(texCoords));

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public GLTexture drawPrequel(int width, int height, List<Integer> textureIdList, float[] params) {
        GLTexture filterTexture = RenderTargetPool.getInstance().createTexture(width, height);
        RenderTargetPool.getInstance().attachTexture(filterTexture);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programId);

        // Texture i goes to unit i: index 0 binds inputImageTexture, 1 binds inputImageTexture2, 2
        // binds inputImageTexture3, and so on.
        for (int i = 0; i < textureIdList.size(); i++) {
            final String uniformName;
            if (0 == i) {
                uniformName = "inputImageTexture";
            } else {
                uniformName = Helpers.newBuilderWith("inputImageTexture").append(i + 1).toString();
            }
            bindTexture(uniformName, textureIdList.get(i), i);
        }

        setUniformByName("uParams", "1fv", params);
        // iResolution carries the target size in pixels, e.g. 1280 and 720.
        setUniformByName("iResolution", "2f", new float[]{width, height});

        draw();
        RenderTargetPool.getInstance().unbindFramebuffer();
        // The caller owns the returned texture and must release it.
        return filterTexture;
    }

}
