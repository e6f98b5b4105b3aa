/*
 * Provides display names in several languages and picks one by AppUtils.languageCode(), falling
 * back to displayName when the chosen field is null. BaseGroup and Filter inherit these fields,
 * and Filter overrides the lookup.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.render2.AppUtils;

public class MultiLanguage {

    public String displayName;   // en Multi-Language
    public String displayNameCn; // zh Multi-Language
    public String displayNameTc; // zh-Hant Multi-Language
    public String displayNameIt; // it Multi-Language
    public String displayNameDe;
    public String displayNameFr;
    public String displayNameJp;
    public String displayNameKo;
    public String displayNamePt;
    public String displayNameRu;
    public String displayNameEs;

    @JsonIgnore
    public String getDisplayNameByLanguage() {
        // Only null triggers the fallback; an empty string in a language field is returned as is,
        // unlike LocalizedText, which also falls back on empty.
        switch (AppUtils.languageCode()) {
            case 2: // Chinese
                return displayNameCn == null ? displayName : displayNameCn;

            case 3: // Traditional Chinese
            // Codes 3 and 8 share displayNameTc. There is no Thai field, so code 13 takes the
            // default branch and returns displayName.
            case 8:
                return displayNameTc == null ? displayName : displayNameTc;

            case 4: // German
                return displayNameDe == null ? displayName : displayNameDe;

            case 5: // Portuguese
                return displayNamePt == null ? displayName : displayNamePt;

            case 6: // Spanish
                return displayNameEs == null ? displayName : displayNameEs;

            case 7: // Korean
                return displayNameKo == null ? displayName : displayNameKo;

            case 9: // French
                return displayNameFr == null ? displayName : displayNameFr;

            case 10: // Russian
                return displayNameRu == null ? displayName : displayNameRu;

            case 11: // Italian
                return displayNameIt == null ? displayName : displayNameIt;

            case 12: // Japanese
                return displayNameJp == null ? displayName : displayNameJp;

            default: // English
                return displayName;
        }
    }
}
