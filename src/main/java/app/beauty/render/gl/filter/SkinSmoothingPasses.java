package app.beauty.render.gl.filter;

import android.opengl.GLES20;

import app.beauty.filter.SkinStrengthFilter;
import app.sticker.landmark.GaussianBlurProgram;
import app.sticker.landmark.GlProgram;
import app.sticker.landmark.MaskMergeProgram;
import app.util.misc.Helpers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The passes of the skin smoothing: a two-step directional blur, a wider blur of its result, the
 * strength mix of frame and blur, and the masked blend back onto the frame. vertexBuffer and
 * texCoordBuffer hold the face-crop quad the pipeline draws with.
 */
public class SkinSmoothingPasses {
    // 32 bytes hold the 8 floats of a four-corner quad.
    public final FloatBuffer vertexBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
    public final FloatBuffer texCoordBuffer = Helpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
    public final DirectionalBlurFilter blurFilter = new DirectionalBlurFilter();
    public final GaussianBlurProgram maskedBlurFilter = new GaussianBlurProgram();
    public final SkinStrengthFilter detailFilter = new SkinStrengthFilter();
    public final MaskMergeProgram blendFilter = new MaskMergeProgram();
    public final GlProgram copyProgram = new GlProgram();

    public void release() {
        blurFilter.release();
        maskedBlurFilter.release();
        detailFilter.release();
        blendFilter.release();
        copyProgram.release();
    }
}
