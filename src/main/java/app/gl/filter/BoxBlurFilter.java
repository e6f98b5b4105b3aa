/*
 * Sets up a box-blur shader pass that runs through the ImageFilter process path. onInit looks up
 * the two offset uniforms once after the program links. onPreDraw then pushes the current offsets
 * and, when set, swaps in caller-supplied vertex buffers before each draw.
 */
package app.gl.filter;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

import java.nio.FloatBuffer;

public class BoxBlurFilter extends ImageFilter {

    public int widthOffsetLocation;
    public int heightOffsetLocation;

    public BoxBlurFilter() {
        super(GlUtils2.loadShaderFromRaw(R.raw.box_blur_9_vs), GlUtils2.loadShaderFromRaw(R.raw.box_blur_9_fs));
    }

    public float widthOffset = 0f;
    public float heightOffset = 0f;

    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;

    @Override
    public boolean onInit() {
        widthOffsetLocation = GLES20.glGetUniformLocation(filter.program, "texBlurWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(filter.program, "texBlurHeightOffset");
        return true;
    }

    @Override
    public void onPreDraw() {

        // setFloat skips a location of -1, so an offset the shader does not declare is ignored.
        setFloat(widthOffsetLocation, widthOffset);
        setFloat(heightOffsetLocation, heightOffset);

        // With no custom buffer, the attribute keeps the shared quad buffer it was built with;
        // rewinding to 0 makes the draw start at the first vertex.
        if (positionBuffer != null) {
            positionAttrib.buffer = positionBuffer;
            positionBuffer.position(0);
        }
        if (texCoordBuffer != null) {
            texCoordAttrib.buffer = texCoordBuffer;
            texCoordBuffer.position(0);
        }
    }
}
