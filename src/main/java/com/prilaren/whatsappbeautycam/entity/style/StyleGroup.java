/*
 * Group of styles that adds a color and an icon to BaseGroup's type, pack flag and per-language
 * names. styleGroupSimpleCopy copies those scalar fields into a group the caller supplies.
 * styleGroupCopy runs it on a new group and then attaches the style list.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;

import java.util.List;

public class StyleGroup extends BaseGroup {

    /**
     * 分组下面的样式资源
     */
    public List<Style> styleBeans;

    /**
     * 分组色值
     */
    public String color;

    public String icon;

    /**
     * Writes into the given group and returns it, leaving its styleBeans untouched; a null
     * argument throws NullPointerException.
     */
    @JsonIgnore
    public StyleGroup styleGroupSimpleCopy(StyleGroup styleGroup) {
        styleGroup.type = type;
        styleGroup.newPack = newPack;
        styleGroup.name = name;
        styleGroup.displayName = displayName;
        styleGroup.displayNameCn = displayNameCn;
        styleGroup.displayNameTc = displayNameTc;
        styleGroup.displayNameDe = displayNameDe;
        styleGroup.displayNamePt = displayNamePt;
        styleGroup.displayNameEs = displayNameEs;
        styleGroup.displayNameKo = displayNameKo;
        styleGroup.displayNameFr = displayNameFr;
        styleGroup.displayNameRu = displayNameRu;
        styleGroup.displayNameIt = displayNameIt;
        styleGroup.displayNameJp = displayNameJp;
        styleGroup.color = color;
        styleGroup.icon = icon;
        return styleGroup;
    }

    @JsonIgnore
    public StyleGroup styleGroupCopy() {
        StyleGroup styleGroup = new StyleGroup();
        styleGroupSimpleCopy(styleGroup);
        // The same list object is attached, so adding or removing styles in either group shows in
        // both.
        styleGroup.styleBeans = styleBeans;

        return styleGroup;
    }
}
