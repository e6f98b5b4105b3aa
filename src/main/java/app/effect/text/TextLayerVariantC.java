/*
 * A TextLayer subtype with no own behavior; construction is delegated entirely to TextLayer.
 */
package app.effect.text;

import com.prilaren.whatsappbeautycam.entity.style.EffectText;

public class TextLayerVariantC extends TextLayer {

    public TextLayerVariantC(EffectText textEffect, int wid, int hei) {
        super(textEffect, wid, hei);
    }

}
