/*
 * Renders morph style layers through MorphFilter programs cached by program name, optionally
 * blending the result back over the input by the layer strength. release frees every cached
 * program and empties the cache, so later renders build them again.
 */
package app.filter.kira;

import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;
import com.prilaren.whatsappbeautycam.entity.style.StyleMorph;

import e.c.p.l.texture.GLTexture;
import app.effect.morph.MorphBase;
import app.effect.morph.MorphFilter;
import app.gl.filter.FilterShaderRegistry;

import java.util.HashMap;
import java.util.Map;

public class MorphDrawer extends LayerDrawer {
    public Map<String, MorphBase> programs = new HashMap<>();
    public MorphDrawer(FilterShaderRegistry host) {
        super(host);
    }


    @Override
    public GLTexture render(GLTexture inputTex, GLTexture outputTex,GLTexture inputMaskTex, int width, int height, StyleLayer layer) {
        StyleMorph styleMorph = (StyleMorph) layer;
        String name = styleMorph.program;
        MorphBase program = null;
        // Only 122_1 and 122_2 build a program; any other name is never cached and falls through
        // to a copy on every frame.
        if (programs.containsKey(name)) {
            program = programs.get(name);
        } else {
            switch (name) {
                case "122_1":
                    program = new MorphFilter(host, false);
                    break;
                case "122_2":
                    program = new MorphFilter(host, true);
                    break;
                default:
                    break;
            }
            if (program != null) {
                programs.put(name, program);
            }
        }
        if (program == null) {
            return passThrough(inputTex);
        }

        // -1 is passed when no mask texture is given.
        int maskId = inputMaskTex == null ? -1 : inputMaskTex.textureId;
        GLTexture colorTex;
        // Both branches pass the same value, since getStrength returns 1.0 when adjust is false.
        if (styleMorph.adjust) {
            colorTex = program.renderMorph(inputTex.textureId, maskId, styleMorph, width, height, getStrength(styleMorph));
        } else {
            colorTex = program.renderMorph(inputTex.textureId, maskId, styleMorph, width, height, 1.0f);
        }
        if (styleMorph.merge) {
            // The morph output is only an intermediate here, so it is released after blending.
            GLTexture blendTex = blend(inputTex, colorTex, styleMorph);
            colorTex.release();
            outputTex = blendTex;
        } else {
            outputTex = colorTex;
        }
        return outputTex;
    }

    /**
     * Leaves the map empty so later renders rebuild programs instead of reusing released ones.
     */
    public void release() {
        if (!programs.isEmpty()) {
            for (MorphBase program : programs.values()) {
                program.release();
            }
            programs.clear();
        }
    }
}
