/*
 * Holds one cosmetic entry as read from JSON: a version range, pro and free-limit flags, a
 * localized name and cover, and a list of CosmeticItem entries under the JSON key "effectBeans". A
 * shared comparator orders entries by sort. instanceCopy builds an independent copy, and three
 * derived flags read pro, limitFree and id.
 */
package com.prilaren.whatsappbeautycam.entity.cosmetic;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prilaren.whatsappbeautycam.entity.LocalizedCover;
import com.prilaren.whatsappbeautycam.entity.LocalizedText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Cosmetic {

    public static final int NONE_ID = 0;
    /**
     * Orders ascending by sort, e.g. sort 3 against 5 gives -1; if either side is null it returns
     * 0, so a null compares equal to anything.
     */
    public static final Comparator<Cosmetic> comparator = (o1, o2) -> {
        if (o1 != null && o2 != null) {
            return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
        }
        return 0;
    };

    public int minVersionCode;
    public int maxVersionCode;
    public int id;
    public String name;
    public int pro;
    public int limitFree;
    public String resource;
    public String[] resources;
    public LocalizedText displayName;
    public LocalizedCover cover;
    public String colorStr;
    public int sort;

    public float intensity;

    @JsonProperty("effectBeans")
    public List<CosmeticItem> cosmeticItems;

    public List<Integer> clearTypes;

    public int groupId;

    /**
     * Excluded from JSON, yet instanceCopy still carries it over.
     */
    @JsonIgnore
    public String groupName;

    @JsonIgnore
    public Cosmetic instanceCopy() {
        Cosmetic copy = new Cosmetic();
        copy.minVersionCode = this.minVersionCode;
        copy.maxVersionCode = this.maxVersionCode;
        copy.id = this.id;
        copy.name = this.name;
        copy.pro = this.pro;
        copy.limitFree = this.limitFree;
        copy.resource = this.resource;
        // Arrays, lists and localized parts are duplicated so edits to the copy leave this
        // instance unchanged; strings are shared because they are immutable.
        copy.resources = this.resources == null ? null : this.resources.clone();
        copy.displayName = this.displayName == null ? null : this.displayName.instanceCopy();
        copy.cover = this.cover == null ? null : this.cover.instanceCopy();
        copy.colorStr = this.colorStr;
        copy.sort = this.sort;
        copy.intensity = this.intensity;
        copy.clearTypes = this.clearTypes == null ? null : new ArrayList<>(this.clearTypes);

        // A null item list becomes an empty list in the copy, never null.
        List<CosmeticItem> copyItems = new ArrayList<>();
        if (this.cosmeticItems != null) {
            for (CosmeticItem item : this.cosmeticItems) {
                copyItems.add(item.instanceCopy());
            }
        }

        copy.cosmeticItems = copyItems;
        copy.groupId = this.groupId;
        copy.groupName = this.groupName;
        return copy;
    }

    /**
     * JsonIgnore keeps Jackson from writing these is-prefixed methods out as boolean properties.
     */
    @JsonIgnore
    public boolean isProBean() {
        return this.pro != 0;
    }

    @JsonIgnore
    public boolean isNoneBean() {
        return this.id == NONE_ID;
    }

    @JsonIgnore
    public boolean isNoFreeProBean() {
        // True only for a pro entry with no free allowance, e.g. pro=1 and limitFree=0.
        return this.pro != 0 && this.limitFree == 0;
    }
}
