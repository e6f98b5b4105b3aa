/*
 * Two constant sets for layer blend modes, each an annotation type whose fields are implicitly
 * public static final. ModeInt gives numeric codes and ModeString gives lowercase names. From
 * NORMAL onward both list the same 27 modes in the same order, so code 1 lines up with "normal"
 * and code 27 with "add". ModeInt also has DEFAULT 0, which has no string counterpart.
 */
package com.prilaren.whatsappbeautycam.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BlendMode {
    public @interface ModeInt {
        int DEFAULT = 0;
        int NORMAL = 1;
        int MULTIPLY = 2;
        int SCREEN = 3;
        int OVERLAY = 4;
        int DARKEN = 5;
        int LIGHTEN = 6;
        int COLOR_DODGE = 7;
        int COLOR_BURN = 8;
        int HARD_LIGHT = 9;
        int SOFT_LIGHT = 10;
        int DIFFERENCE = 11;
        int EXCLUSION = 12;
        int HARD_MIX = 13;
        int DIVIDE = 14;
        int VIVID_LIGHT = 15;
        int DARKER = 16;
        int LIGHTER = 17;
        int LINE_BURN = 18;
        int LINE_DODGE = 19;
        int SUBTRACT = 20;
        int LINEAR_LIGHT = 21;
        int PIN_LIGHT = 22;
        int HUE = 23;
        int SATURATION = 24;
        int COLOR = 25;
        int LUMINOSITY = 26;
        int ADD = 27;


    }


    /**
     * SOURCE retention drops the annotation at compile time; only the inlined string constants
     * remain in callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeString {
        String NORMAL = "normal";
        String MULTIPLY = "multiply";
        String SCREEN = "screen";
        String OVERLAY = "overlay";
        String DARKEN = "darken";
        String LIGHTEN = "lighten";
        String COLOR_DODGE = "colordodge";
        String COLOR_BURN = "colorburn";
        String HARD_LIGHT = "hardlight";
        String SOFT_LIGHT = "softlight";
        String DIFFERENCE = "difference";
        String EXCLUSION = "exclusion";
        String HARD_MIX = "hardmix";
        String DIVIDE = "divide";
        String VIVID_LIGHT = "vividlight";
        String DARKER = "darker";
        String LIGHTER = "lighter";
        String LINEAR_BURN = "linearburn";
        String LINEAR_DODGE = "lineardodge";
        String SUBTRACT = "subtract";
        String LINEAR_LIGHT = "linearlight";
        String PIN_LIGHT = "pinlight";
        String HUE = "hue";
        String SATURATION = "saturation";
        String COLOR = "color";
        String LUMINOSITY = "luminosity";
        String ADD = "add";
    }


}
