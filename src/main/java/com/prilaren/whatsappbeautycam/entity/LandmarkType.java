/*
 * Defines integer constants 1 to 7 for landmark kinds, with NONE as 1 rather than 0. Values is a
 * source-retention annotation, so it is dropped at compile time.
 */
package com.prilaren.whatsappbeautycam.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LandmarkType {

    public static final int NONE = 1;
    public static final int FACE = 2;
    public static final int BODY = 3;
    public static final int SEGMENTATION = 4;
    public static final int COMPOUND_BS = 5;
    public static final int COMPOUND_FS = 6;
    public static final int HAIR = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Values {
    }
}
