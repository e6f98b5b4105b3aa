/*
 * Holds a group's name, type, new-pack flag and sort key, plus the display names inherited from
 * MultiLanguage.
 */
package com.prilaren.whatsappbeautycam.entity;

import java.util.Comparator;

public class BaseGroup extends MultiLanguage {

    public String name;
    public String type;
    public boolean newPack;
    public int sort;

    /**
     * Orders ascending by sort; a null on either side compares as equal.
     */
    public static final Comparator<BaseGroup> comparator = (o1, o2) -> {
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
