/*
 * Records camera facing, ratio code and flash mode. hasAdjust reports a change when the back
 * camera is chosen or either code is nonzero.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class UserCameraSetting {
    public boolean isFrontCamera;
    public int ratioCode;
    public int flashMode;

    @JsonIgnore
    public boolean hasAdjust() {
        return !isFrontCamera || ratioCode != 0 || flashMode != 0;
    }

}
