/*
 * Draws a texture as a full quad with a program built from two raw shader resources, leaving
 * subclasses to supply their own uniforms. The constructor caches the program id and the standard
 * attribute and sampler locations. drawWithBuffers clears the target, activates the program, calls
 * setupUniforms, feeds the vertex and texture coordinate buffers and draws four vertices as a
 * triangle strip. drawTexture uses RenderTargetPool's shared quad buffers.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.camera.controller.RenderTargetPool;
import app.sticker.landmark.GlProgramHandle;
import app.util.misc.Helpers;

import java.nio.FloatBuffer;

public abstract class TextureDrawer extends GlProgramHandle {

    public int program = -1;

    //vertex shader
    public int positionLoc = -1;

    //texture for fragment shader
    public int textureLoc = -1;
    //UV of texture
    public int texCoordLoc = -1;

    public TextureDrawer(int vs, int fs) {
        super(vs, fs);
        // fetchLocations runs inside the constructor, so a subclass override would run before the
        // subclass's own fields are initialised.
        fetchLocations();
    }

    public void fetchLocations() {
        program = programId;
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    }

    public int drawTexture(int textureId) {
        return drawWithBuffers(textureId, RenderTargetPool.vertexBuffer, RenderTargetPool.texCoordBuffer);
    }

    public int drawWithBuffers(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // load vertex positions
        GLES20.glUseProgram(program);
        // Called after glUseProgram so uniforms set by the subclass go to this program.
        setupUniforms();
        // Stride 0 means tightly packed float pairs; the buffers are read from their current
        // position, which this method does not rewind.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(positionLoc);

        // Without a texture coordinate attribute or a sampler, the quad is drawn without this
        // method binding any texture.
        if (texCoordLoc != -1 && textureLoc != -1) {
            // Load the texture coordinates
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
            GLES20.glEnableVertexAttribArray(texCoordLoc);

            // set texture
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLoc, 0);
        }

        GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        if (texCoordLoc != -1) {
            GLES20.glDisableVertexAttribArray(texCoordLoc);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Returns the id passed in, not a new texture.
        return textureId;
    }

    public abstract void setupUniforms();

    public float lerp(float start, float end, float value) {
        // Passes value, end, start, end to Helpers.scaleOffsetLinear, so the result follows that
        // helper's parameter order.
        return Helpers.scaleOffsetLinear(value, end, start, end);
    }
}
