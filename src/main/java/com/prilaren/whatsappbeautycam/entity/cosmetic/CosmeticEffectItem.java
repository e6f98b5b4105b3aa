/*
 * Plain data holder for one effect's intensity, mode, warp intensity and four optional string
 * fields.
 */
package com.prilaren.whatsappbeautycam.entity.cosmetic;

import androidx.annotation.Nullable;

public class CosmeticEffectItem {
    public float intensity;
    public String mode;
    public float warpIntensity;
    @Nullable
    public String image;
    @Nullable
    public String image2;
    @Nullable
    public String blend;
    @Nullable
    public String tex;
}
