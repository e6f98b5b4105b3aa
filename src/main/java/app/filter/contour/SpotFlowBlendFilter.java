/*
 * Combines a frame texture on unit 0 with a flow texture on unit 1 in one full-frame pass. No
 * other uniforms are set, so the blend is defined entirely by the fragment shader resource.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SpotFlowBlendFilter extends GlProgram {

    public SpotFlowBlendFilter() {
        // The shared inline vertex shader transforms positions by vertexMatrix and texture
        // coordinates by textureMatrix.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.around_spot_flow_blend_fs), true);
    }

    public void renderSpotFlowBlend(int texFrame, int texFlow) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", texFrame, 0);
        bindTexture("inputImageTexture2", texFlow, 1);
        super.draw();
    }
}
