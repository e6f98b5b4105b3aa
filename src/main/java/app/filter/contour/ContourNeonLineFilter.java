/*
 * Runs one full-frame shader pass over four textures on units 0 to 3. By parameter name these are
 * a colour frame, a line layer, a curve layer and a colour table. params and resolution are passed
 * through from the caller unchanged.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class ContourNeonLineFilter extends GlProgram {
    public ContourNeonLineFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_contour_neon_line_fs), true);
    }

    public void renderContourNeonLine(int texColor, int texLine, int texCurve, int texColorTable, float[] params, float[] resolution) {
        GLES20.glUseProgram(programId);
        // Each sampler gets its own unit, so all four textures stay bound together for the single
        // draw.
        bindTexture("texture", texColor, 0);
        bindTexture("texture2", texLine, 1);
        bindTexture("texture3", texCurve, 2);
        bindTexture("texture4", texColorTable, 3);
        // The caller owns the size and contents of params, because it is handed on with the "fv4m"
        // tag and nothing here checks it.
        setUniformByName("params", "fv4m", params);
        setUniformByName("resolution", "2f", resolution);
        super.draw();
    }
}
