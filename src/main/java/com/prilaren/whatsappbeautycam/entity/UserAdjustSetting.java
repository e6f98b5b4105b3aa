/*
 * Holds a user's chosen intensities for cosmetic, beauty and shape adjustments, plus selected ids
 * and style and filter choices. hasAdjust reports whether any of them has an effect.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class UserAdjustSetting {
    public Map<Integer, Double> cosmeticIntensity;
    public Map<Integer, Double> beautyIntensity;
    public Map<Integer, Double> shapeIntensity;
    public Map<Integer, Integer> selectedShapeId;
    public Map<Integer, Integer> selectedCosmeticId;
    /**
     * -1 marks no style or filter chosen; hasAdjust ignores the intensity when the id is -1.
     */
    public long styleId = -1;
    public float styleIntensity = 0;
    public long filterId = -1;
    public float filterIntensity = 0;
    public int beautyId = -1;

    @JsonIgnore
    public boolean hasAdjust() {
        // Intensities are rounded first, so a style intensity of 0.4 counts as no adjustment,
        // while 0.5 rounds to 1 and counts.
        if (styleId != -1 && Math.round(styleIntensity) > 0) {
            return true;
        }
        if (filterId != -1 && Math.round(filterIntensity) > 0) {
            return true;
        }
        if (beautyIntensity != null && !beautyIntensity.isEmpty()) {
            for (Double val : beautyIntensity.values()) {
                if (Math.round(val) != 0) {
                    return true;
                }
            }
        }
        if (shapeIntensity != null && !shapeIntensity.isEmpty()) {
            for (Map.Entry<Integer, Double> entry : shapeIntensity.entrySet()) {
                if (Math.round(entry.getValue()) != 0) {
                    // 排除美妙功能
                    boolean isBeauty = 0 <= entry.getKey() && entry.getKey() < 100;
                    // 排除默认缺省项
                    boolean isDefault = selectedShapeId != null && selectedShapeId.containsKey(1) && selectedShapeId.get(1).equals(entry.getKey());
                    if (!isBeauty || isDefault) {
                        return true;
                    }
                }
            }
        }
        // 美妆
        if (cosmeticIntensity != null && !cosmeticIntensity.isEmpty()) {
            for (Map.Entry<Integer, Double> entry : cosmeticIntensity.entrySet()) {
                if (Math.round(entry.getValue()) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
