/*
 * Keeps the selected makeup items by type and the slider levels by group, and computes each item's
 * strength from those levels. Levels are percentages stored per group id. Group 3600 acts as the
 * fallback level for any item whose group has no level of its own, and applying a group-3600
 * cosmetic replaces all items.
 */
package app.beauty.model.cosmetic;

import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticItem;

import app.face.geom.FaceUtils;
import app.media.CosmeticManager;
import beauty.filter.makeup.FaceRig.FaceRigParam;

import java.util.HashMap;
import java.util.Map;

public class CosmeticState {
    public final Map<Integer, FaceRigParam> itemsByType;
    public final Map<Integer, Double> levelByGroup;
    public boolean enabled;

    public CosmeticState() {
        this.itemsByType = new HashMap<>();
        this.levelByGroup = new HashMap<>();
    }

    public void reset() {
        itemsByType.clear();
        levelByGroup.clear();
    }

    /**
     * Maps level/100 into the item's min to max range through FaceUtils.lerpFloatReversed. A null
     * level, or no level for the group and none for 3600, sets the value to 0.
     */
    public final void applyLevel(FaceRigParam param) {
        if (param == null) {
            return;
        }

        // Groups without their own level (and group 3600 itself) use the level of group 3600
        if (levelByGroup.containsKey(param.groupId) && param.groupId != 3600) {
            Double value = levelByGroup.get(param.groupId);
            if (value != null) {
                param.value = FaceUtils.lerpFloatReversed(value.floatValue() / 100.0f, param.min, param.max);
            } else {
                param.value = 0.0f;
            }
        } else {
            Double value = levelByGroup.get(3600);
            if (value != null) {
                param.value = FaceUtils.lerpFloatReversed(value.floatValue() / 100.0f, param.min, param.max);
            } else {
                param.value = 0.0f;
            }
        }
    }

    /**
     * A null map clears all levels but leaves current item values as they are. Group -2 replaces
     * every level and recomputes all items. A group id of 0 or more updates or removes that one
     * level, then recomputes its items, or all items for 3600 since others may fall back to it.
     * Other negative ids do nothing.
     */
    public void setLevels(int groupId, Map<Integer, Double> levelMap) {
        if (levelMap == null) {
            levelByGroup.clear();
        } else if (groupId == -2) {
            // -2 replaces the levels of all groups at once
            levelByGroup.clear();
            levelByGroup.putAll(levelMap);
            for (FaceRigParam param : itemsByType.values()) {
                applyLevel(param);
            }
        } else if (groupId >= 0) {
            Double value = levelMap.get(groupId);
            if (value == null) {
                levelByGroup.remove(groupId);
            } else {
                levelByGroup.put(groupId, value);
            }

            for (FaceRigParam param : itemsByType.values()) {
                if (param.groupId == groupId || groupId == 3600) {
                    applyLevel(param);
                }
            }
        }
    }

    /**
     * Each non-null item becomes a new parameter keyed by its type, replacing any item of that
     * type. Its value is computed from the current levels right away.
     */
    public void applyCosmetic(Cosmetic cosmetic) {

        if (cosmetic == null) return;

        if (cosmetic.groupId == 3600) {
            itemsByType.clear();
        }

        if (FaceUtils.sizeOf(cosmetic.clearTypes) != 0) {
            for (Integer type : cosmetic.clearTypes) {
                itemsByType.remove(type);
            }
        }

        if (cosmetic.cosmeticItems == null) {
            return;
        }

        for (CosmeticItem item : cosmetic.cosmeticItems) {
            if (item == null) {
                continue;
            }

            FaceRigParam param = new FaceRigParam();
            param.path = CosmeticManager.getMaterialsPath(item.resDir);
            param.min = item.min;
            param.max = item.max;
            param.groupId = cosmetic.groupId;
            applyLevel(param);
            itemsByType.put(item.type, param);
        }
    }
}
