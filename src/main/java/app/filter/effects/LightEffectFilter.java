/*
 * Only builds a program from the shared inline vertex shader and the light_effect fragment
 * resource. It adds no render method, so callers drive it through inherited GlProgram members.
 */
package app.filter.effects;

import com.cherisher.beauty.camera.videocall.R;

import app.sticker.landmark.GlProgram;
import app.render2.GlUtils2;

public class LightEffectFilter extends GlProgram {
    public LightEffectFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;}",
                GlUtils2.loadShaderFromRaw(R.raw.light_effect_fs), true);
    }
}
