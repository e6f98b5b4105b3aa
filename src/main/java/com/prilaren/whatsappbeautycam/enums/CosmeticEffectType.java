/*
 * Source-only annotation whose int constants, NONE 0 through DIMPLE 15, label each kind of
 * cosmetic effect; callers keep only the inlined values.
 */
package com.prilaren.whatsappbeautycam.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CosmeticEffectType {
    int NONE = 0;
    int LIPSTICK = 1;
    int EYESHADOW = 2;
    int EYELINER = 3;
    int EYELASH = 4;
    int HIGHLIGHT = 5;
    int SHADING = 6;
    int BLUSH = 7;
    int EYEBROW = 8;
    int PUPIL = 9;
    int LOOKUP = 10;
    int EYELID = 11;
    int EYEMAZING = 12;
    int MOLE = 13;
    int EYELIGHT = 14;
    int DIMPLE = 15;
}
