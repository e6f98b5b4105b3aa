/*
 * Source-only annotation whose int constants HIGHP 1, MEDIUMP 2 and LOWP 3 name shader float
 * precisions.
 */
package com.prilaren.whatsappbeautycam.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GpuFloatPrecision {
    int HIGHP = 1;
    int MEDIUMP = 2;
    int LOWP = 3;
}
