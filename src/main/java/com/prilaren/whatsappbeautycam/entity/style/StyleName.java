/*
 * Holds a name in English and in Simplified Chinese, read from the JSON keys en and zh-Hans, and
 * picks one by the app's language code.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.render2.AppUtils;

public class StyleName {
    public String en;

    @JsonProperty("zh-Hans")
    public String zhHans;

    @JsonIgnore
    public String getByLanguage() {
        int lc = AppUtils.languageCode();
        if (lc == 2 || lc == 3 || lc == 8) {
            // Falls back to en when no Chinese text was given.
            return zhHans == null ? en : zhHans;
        } else {
            return en;
        }
    }

    public StyleName instanceCopy() {
        StyleName styleName = new StyleName();
        styleName.en = en;
        styleName.zhHans = zhHans;
        return styleName;
    }
}
