/*
 * JSON-mapped group of Cosmetic entries read from the key "makeupBeans", with an id, a pro flag
 * and a color; its comparator orders groups ascending by the sort value inherited from BaseGroup
 * and treats nulls as equal.
 */
package com.prilaren.whatsappbeautycam.entity.cosmetic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;

import java.util.Comparator;
import java.util.List;

public class CosmeticGroup extends BaseGroup {
    public static final Comparator<CosmeticGroup> comparator = (o1, o2) -> {
        if (o1 != null && o2 != null) {
            return o1.sort > o2.sort ? 1 : (o1.sort < o2.sort ? -1 : 0);
        }
        return 0;
    };

    public int id;
    public int pro;
    public String color;
    @JsonProperty("makeupBeans")
    public List<Cosmetic> cosmetics;
}
