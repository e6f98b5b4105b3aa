/*
 * Draws one full-frame shader pass that reads five textures on units 0 to 4, together with a
 * progress value, the frame size and a caller-supplied params array.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class ContourStrokeFilter extends GlProgram {
    public ContourStrokeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_contour_stroke_fs), true);
    }

    public void renderContourStroke(
            int tex1,
            int tex2,
            int tex3,
            int tex4,
            int tex5,
            float[] params,
            float progress,
            int width,
            int height) {
        GLES20.glUseProgram(programId);
        bindTexture("texture", tex1, 0);
        bindTexture("texture2", tex2, 1);
        bindTexture("texture3", tex3, 2);
        bindTexture("texture4", tex4, 3);
        bindTexture("texture5", tex5, 4);
        setUniformByName("progress", "1f", progress);
        // Width and height arrive as ints and are converted to float here, so callers pass pixel
        // sizes instead of the prebuilt resolution array that ContourNeonLineFilter takes.
        setUniformByName("resolution", "2f", new float[] {
            (float) width, (float) height
        });

        // params is passed through unchanged with the same "fv4m" tag that ContourNeonLineFilter
        // uses.
        setUniformByName("params", "fv4m", params);
        super.draw();
    }
}
