package com.prilaren.whatsappbeautycam.enums;

/**
 * Body pose points the sticker renderer anchors to; sticker bodyLandmarks hold the left shoulder
 * at index 5 and the right shoulder at index 6.
 */
public enum Body {
    LEFT_SHOULDER,
    RIGHT_SHOULDER
}
