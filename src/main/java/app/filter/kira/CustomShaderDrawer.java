/*
 * Runs a named GLSL effect over the input for custom style layers. Effects are cached in
 * host.filterSources under the shader name. On a miss the source is loaded from the assets under
 * shader/glsl/ through EncryptShaderUtil, wrapped in an effect class picked by name, and stored.
 * The chosen program draws the input into a new target from RenderTargetPool, which is returned.
 * Layers that are not StyleCustom or have no shader name get the input texture itself back, not a
 * copy.
 */
package app.filter.kira;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.style.StyleCustom;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import app.camera.controller.RenderTargetPool;
import e.c.p.l.texture.GLTexture;
import e.c.p.l.m1.effect.shader.ChannelShiftEffect;
import e.c.p.l.m1.effect.shader.FilmGrainEffect;
import e.c.p.l.m1.effect.shader.GlitchLinesEffect;
import e.c.p.l.m1.effect.shader.GradientMapEffect;
import e.c.p.l.m1.effect.shader.LookupTableEffect;
import e.c.p.l.m1.effect.shader.MultiSaturationEffect;
import e.c.p.l.m1.effect.shader.NoiseTextureEffect;
import e.c.p.l.m1.effect.shader.PulseEffect;
import e.c.p.l.m1.effect.shader.RainbowGradientEffect;
import e.c.p.l.m1.effect.shader.SaturationEffect;
import e.c.p.l.m1.effect.shader.TimedShaderEffect;
import app.gl.filter.FilterShaderRegistry;
import app.sticker.landmark.GlProgram;

import java.util.HashMap;

public class CustomShaderDrawer extends LayerDrawer {
    public CustomShaderDrawer(FilterShaderRegistry host) {
        super(host);
    }

    @Override
    public GLTexture render(GLTexture inputTex, GLTexture outputTex, GLTexture inputMaskTex, int width, int height, StyleLayer styleLayer) {
        if (!(styleLayer instanceof StyleCustom)) {
            return inputTex;
        }
        StyleCustom styleCustom = (StyleCustom) styleLayer;
        // TextUtils.isEmpty treats both a null and an empty name as no shader.
        if (TextUtils.isEmpty(styleCustom.shaderName)) {
            return inputTex;
        }

        GlProgram effect;
        String shaderName = styleCustom.shaderName;
        if (host.filterSources.containsKey(shaderName)) {
            // Cached through the host, so a shader built once is reused on later frames.
            effect = (TimedShaderEffect) host.filterSources.get(shaderName);
        } else {
            String path = "shader/glsl/" + shaderName;
            String sshader = EncryptShaderUtil.instance.getShaderStringFromAsset(path);
            // Names without a case fall back to the generic TimedShaderEffect over the same
            // source.
            switch (shaderName) {
                case "Duo9":
                    effect = new RainbowGradientEffect(sshader);
                    break;
                case "Rainbow4":
                    effect = new LookupTableEffect(sshader);
                    break;
                case "Duo4":
                    effect = new GradientMapEffect(sshader);
                    break;
                case "RGBhue":
                    effect = new SaturationEffect(sshader);
                    break;
                case "Jitter":
                    effect = new PulseEffect(sshader);
                    break;
                case "Film3":
                    effect = new FilmGrainEffect(sshader);
                    break;
                case "Shift2":
                    effect = new MultiSaturationEffect(sshader);
                    break;
                case "Spooky":
                    // This effect is constructed without the loaded source.
                    effect = new ChannelShiftEffect();
                    break;
                case "London":
                    effect = new NoiseTextureEffect(sshader);
                    break;
                case "Black3":
                    effect = new GlitchLinesEffect(sshader);
                    break;
                default:
                    effect = new TimedShaderEffect(sshader);
                    break;
            }
            ((HashMap) host.filterSources).put(shaderName, effect);
        }

        // The target matches the input; the caller receives it as the result.
        GLTexture dst = RenderTargetPool.getInstance().cloneTexture(inputTex);
        RenderTargetPool.getInstance().attachTexture(dst);
        // The program must be current before its sampler is bound and the quad drawn.
        GLES20.glUseProgram(effect.programId);
        // The input goes to texture unit 0 as the inputImageTexture sampler.
        effect.bindTexture("inputImageTexture",inputTex.textureId,0);
        effect.drawWithOptions(true,true);
        RenderTargetPool.getInstance().unbindFramebuffer();
        return dst;
    }
}
