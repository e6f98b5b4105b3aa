/*
 * Source-only annotation whose int constants rank a device as LOW 1, MEDIUM 2 or HIGH 3.
 */
package com.prilaren.whatsappbeautycam.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceLevel {
    int LOW = 1;
    int MEDIUM = 2;
    int HIGH = 3;
}
