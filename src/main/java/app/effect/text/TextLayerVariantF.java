/*
 * Adds nothing to TextLayer; its constructor passes the effect and both sizes straight through.
 */
package app.effect.text;

import com.prilaren.whatsappbeautycam.entity.style.EffectText;

public class TextLayerVariantF extends TextLayer {

    public TextLayerVariantF(EffectText textEffect, int wid, int hei) {
        super(textEffect, wid, hei);
    }

}
