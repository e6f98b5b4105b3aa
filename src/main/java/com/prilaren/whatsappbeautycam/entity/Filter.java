/*
 * Describes one filter: its group, sort order, pro flag, LUT and overlay assets, blend mode,
 * maximum intensity, color, and localized names and covers. It picks its display name and cover by
 * AppUtils.languageCode(), copies itself with instanceCopy and sorts by sort through a static
 * comparator.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.render2.AppUtils;

import java.util.Comparator;

public class Filter extends MultiLanguage {
    public long id;
    public long groupId;
    public int sort;
    public String name;
    public int pro;
    public String lutName;
    public String coverName;
    public String coverNameCn;

    public int blendMode;
    public String overlayName;
    public float maxIntensity;
    public String color;

    @Override
    @JsonIgnore
    public String getDisplayNameByLanguage() {
        switch (AppUtils.languageCode()) {
            case 2:
                return displayNameCn == null ? displayName : displayNameCn;

            case 3:
            case 8:
                return displayNameTc == null ? displayName : displayNameTc;

            default:
                return displayName;
        }
    }

    @JsonIgnore
    public String getCoverNameByLanguage() {
        switch (AppUtils.languageCode()) {
            case 2:
            case 3:
            case 7:
            case 8:
            case 12:
                return coverNameCn == null ? coverName : coverNameCn;

            default:
                return coverName;
        }
    }

    @JsonIgnore
    public Filter instanceCopy() {
        Filter filter = new Filter();
        filter.id = id;
        filter.groupId = groupId;
        filter.sort = sort;
        filter.pro = pro;
        filter.name = name;
        filter.displayName = displayName;
        filter.displayNameCn = displayNameCn;
        filter.displayNameTc = displayNameTc;
        filter.lutName = lutName;
        filter.coverName = coverName;
        filter.coverNameCn = coverNameCn;
        filter.blendMode = blendMode;
        filter.overlayName = overlayName;
        filter.maxIntensity = maxIntensity;
        filter.color = color;
        return filter;
    }

    /**
     * Orders ascending by sort; a null on either side compares as equal.
     */
    public static final Comparator<Filter> comparator = (o1, o2) -> {
        if (o1 != null && o2 != null) {
            if (o1.sort > o2.sort) {
                return 1;
            } else if (o1.sort < o2.sort) {
                return -1;
            }
        }
        return 0;
    };

}
