/*
 * One adjustable part of a cosmetic: a type, an intensity range whose max defaults to 1.0, a
 * resource directory, and a disable flag kept out of JSON. instanceCopy duplicates every field,
 * and isMaterialsExist checks for the directory on disk.
 */
package com.prilaren.whatsappbeautycam.entity.cosmetic;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

public class CosmeticItem {

    public int type;
    public float min;
    public float max = 1.0f;
    public String resDir;
    @JsonIgnore
    public boolean disable = false;
    public float intensity;

    public CosmeticItem instanceCopy() {
        CosmeticItem copy = new CosmeticItem();
        copy.type = this.type;
        copy.resDir = this.resDir;
        copy.disable = this.disable;
        copy.intensity = this.intensity;
        copy.max = this.max;
        copy.min = this.min;
        return copy;
    }

    @JsonIgnore
    public boolean isMaterialsExist(File faceBeautyEffectDir) {
        // A null or empty resDir counts as missing; otherwise resDir is resolved under the given
        // directory.
        if (TextUtils.isEmpty(resDir)) {
            return false;
        }
        File dirResDir = new File(faceBeautyEffectDir, resDir);
        return dirResDir.exists();
    }
}
