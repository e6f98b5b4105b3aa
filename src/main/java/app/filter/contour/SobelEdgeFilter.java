/*
 * Runs one full-frame shader pass over a single texture on unit 0, passing it a distance derived
 * from radius and the frame size in pixels.
 */
package app.filter.contour;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class SobelEdgeFilter extends GlProgram {

    public SobelEdgeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.ce_sobel_edge_fs), true);
    }

    public void renderSobelEdge(int tex1, float radius, int width, int height) {
        GLES20.glUseProgram(programId);

        // The distance is six times radius: radius 0.5 gives d = 3.0, and radius 0 gives 0.
        setUniformByName("d", "1f", radius * 6.0F);
        // The pixel width and height are converted to float and sent together as one two-component
        // uniform.
        setUniformByName("resolution", "2f", new float[] {
                (float) width, (float) height
        });

        bindTexture("inputImageTexture", tex1, 0);

        super.draw();
    }
}
