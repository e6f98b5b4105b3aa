/*
 * Defines two int crop-mode constants, NONE and CENTER_CROP, plus a Values annotation that is kept
 * only in source.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CropMode {
    public static final int NONE = 0;
    public static final int CENTER_CROP = 1;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Values {
    }
}
