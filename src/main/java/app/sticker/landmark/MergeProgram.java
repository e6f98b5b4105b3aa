/*
 * Combines two textures with merge_fs, the first on unit 0 and the second on unit 1, under one
 * strength float. Like the other inline-shader programs here, it maps positions through
 * vertexMatrix and texture coordinates through textureMatrix.
 */
package app.sticker.landmark;

import android.opengl.GLES20;

import com.cherisher.beauty.camera.videocall.R;

import app.render2.GlUtils2;

public class MergeProgram extends GlProgram {

    public MergeProgram() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.merge_fs),
                true);
    }

    public void drawMerge(int textureId, int texture2Id, float strength) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", texture2Id, 1);
        setUniformByName("strength", "1f", strength);
        super.draw();
    }
}
