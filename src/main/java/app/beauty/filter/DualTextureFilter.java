/*
 * Shader program that combines two input textures, using a fragment shader loaded from a raw
 * resource. The vertex shader shared by all of these filters transforms positions by vertexMatrix
 * and texture coordinates by textureMatrix.
 */
package app.beauty.filter;

import app.render2.GlUtils2;
import app.sticker.landmark.GlProgram;

import com.cherisher.beauty.camera.videocall.R;

public class DualTextureFilter extends GlProgram {
    public int texture1Id;
    public int texture2Id;

    public DualTextureFilter() {
        super(
            "precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}", GlUtils2.loadShaderFromRaw(R.raw.gfdghdec), true
        );
    }

    @Override
    public void onPreDraw() {
        // The first texture goes to unit 0 and the second to unit 1.
        bindTexture("inputImageTexture", texture1Id,0);
        bindTexture("inputImageTexture2", texture2Id,1);
    }

    /**
     * The ids are kept in fields because the binding happens in onPreDraw, not in this method.
     */
    public void draw(int id1, int id2) {
        this.texture1Id = id1;
        this.texture2Id = id2;
        super.draw();
    }
}
