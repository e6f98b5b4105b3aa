/*
 * Renders an input texture into an output texture through the pooled framebuffer with one shader
 * pass. process attaches the output and links the program on first use. It then looks up the
 * standard attribute and sampler locations, calls onInit once, and calls onPreDraw before every
 * draw, so subclasses can fetch and set their own uniforms. The three constructors differ only in
 * whether each shader source comes from the default raw resources or from the caller.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.utils.EncryptShaderUtil;

import app.camera.controller.RenderTargetPool;
import app.camera.controller.ShaderPair;
import app.camera.controller.VertexAttribute;
import e.c.p.l.texture.GLTexture;
import app.render2.GlUtils2;

public class ImageFilter {

    public ShaderPair filter;
    /**
     * Set only after a successful link and onInit; release clears it, so the next process rebuilds
     * the program from the stored sources.
     */
    public boolean initialized;

    public VertexAttribute positionAttrib;
    public VertexAttribute texCoordAttrib;
    public int inputTextureLocation;

    public ImageFilter() {
        String vertexShader = EncryptShaderUtil.instance.getShaderStringFromRaw(R.raw.base_vs);
        String fragmentShader = EncryptShaderUtil.instance.getShaderStringFromRaw(R.raw.base_fs);
        filter = new ShaderPair(vertexShader, fragmentShader);
    }

    public ImageFilter(String fs) {
        String vertexShader = EncryptShaderUtil.instance.getShaderStringFromRaw(R.raw.base_vs);
        filter = new ShaderPair(vertexShader, fs);
    }

    public ImageFilter(String vs, String fs) {
        filter = new ShaderPair(vs, fs);
    }

    /**
     * Must run on the GL thread with the context that created the program.
     */
    public void release() {
        GLES20.glDeleteProgram(filter.program);
        filter.program = 0;
        filter.linked = false;
        initialized = false;
    }

    /**
     * Returns false when linking or onInit fails; the output is still attached, cleared and
     * unbound in that case, so it ends up transparent.
     */
    public boolean process(GLTexture in, GLTexture out) {
        RenderTargetPool.getInstance().attachTexture(out);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean initFine;
        if (!initialized) {
            // Link the program and look up its locations on first use
            boolean linked;
            // filter.linked lets a program that linked but whose onInit failed skip relinking on
            // the next call.
            if (filter.linked) {
                linked = true;
            } else {
                filter.program = GlUtils2.createProgram(filter.vertexSource, filter.fragmentSource);
                linked = filter.program > 0;
                filter.linked = linked;
            }
            if (!linked) {
                // After a failed link the attributes get location -1 and nothing is drawn;
                // filter.linked stays false, so the next call tries to link again.
                positionAttrib = new VertexAttribute(-1, RenderTargetPool.vertexBuffer);
                texCoordAttrib = new VertexAttribute(-1, RenderTargetPool.texCoordBuffer);
                initFine = false;
            } else {
                int positionLocation = GLES20.glGetAttribLocation(filter.program, "position");
                int texCoordLocation = GLES20.glGetAttribLocation(filter.program, "inputTextureCoordinate");
                inputTextureLocation = GLES20.glGetUniformLocation(filter.program, "inputImageTexture");
                positionAttrib = new VertexAttribute(positionLocation, RenderTargetPool.vertexBuffer);
                texCoordAttrib = new VertexAttribute(texCoordLocation, RenderTargetPool.texCoordBuffer);
                // onInit runs with a linked program and the base locations known, so a subclass
                // can look up its own uniforms; returning false retries onInit on the next call
                // without relinking.
                if (onInit()) {
                    initialized = true;
                    initFine = true;
                } else {
                    initFine = false;
                }
            }
        } else {
            initFine = true;
        }
        if (initFine) {

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            int inputWidth = in.width;
            GLES20.glUseProgram(filter.program);

            // Called after glUseProgram so the subclass's uniform calls reach this program.
            onPreDraw();

            // A texture id of 0 or less skips both the bind and the sampler uniform.
            if (in.textureId > 0) {
                in.bind();
                setInt(inputTextureLocation, 0);
            }

            positionAttrib.enableAttribute();
            texCoordAttrib.enableAttribute();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            positionAttrib.disableAttribute();
            texCoordAttrib.disableAttribute();

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        }
        // Reached on every path, so the framebuffer attached at the start is always released.
        RenderTargetPool.getInstance().unbindFramebuffer();
        return initFine;
    }

    /**
     * Locations of -1, returned for names the program lacks, are skipped.
     */
    public void setFloat(int location, float floatValue) {
        if ((location > -1)) {
            GLES20.glUniform1f(location, floatValue);
        }
    }

    public void setInt(int location, int intValue) {
        if ((location > -1)) {
            GLES20.glUniform1i(location, intValue);
        }
    }

    /**
     * Default needs no extra uniforms and reports success.
     */
    public boolean onInit() {
        return true;
    }

    public void onPreDraw() {
    }
}
