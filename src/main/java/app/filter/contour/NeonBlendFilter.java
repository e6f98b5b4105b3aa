/*
 * Composites six textures in one full-frame pass, steered by a thickness, the frame resolution and
 * a numeric type selector. All of these are set as uniforms before the draw.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class NeonBlendFilter extends GlProgram {
    public NeonBlendFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_blend_neon_fs), true);
    }

    public void renderNeonBlend(
            int tex1,
            int tex2,
            int tex3,
            int tex4,
            int tex5,
            int tex6,
            float thickness,
            float[] resolution,
            float type) {
        GLES20.glUseProgram(programId);
        // Here the uniforms are set before the textures are bound. The order does not matter
        // because the program is already in use and everything is in place before draw.
        setUniformByName("thickness", "1f", thickness);
        setUniformByName("resolution", "2f", resolution);
        setUniformByName("type", "1f", type);
        bindTexture("texture", tex1, 0);
        bindTexture("texture2", tex2, 1);
        bindTexture("texture3", tex3, 2);
        // Units 0 to 5 are each used once, so no two of the six inputs share a unit.
        bindTexture("texture4", tex4, 3);
        bindTexture("texture5", tex5, 4);
        bindTexture("texture6", tex6, 5);
        super.draw();
    }
}
