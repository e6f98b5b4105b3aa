/*
 * Holds one cover name per supported language plus an others map keyed by locale tag.
 * getCoverNameByLanguage picks the field for AppUtils.languageCode(). When that field is empty, or
 * the code has no case, it tries others with the device locale's tag, then falls back to en.
 * instanceCopy builds a new instance with the same per-language values.
 */
package com.prilaren.whatsappbeautycam.entity;

import android.text.TextUtils;

import app.render2.AppUtils;

import java.util.HashMap;
import java.util.Locale;

public class LocalizedCover {

    public String en;
    public String cn;
    public String hk;
    public String tw;
    public String fr;
    public String de;
    public String it;
    public String jp;
    public String ko;
    public String pt;
    public String ru;
    public String es;
    public String th;
    public HashMap<String, String> others;

    public String getCoverNameByLanguage() {
        String coverName = "";
        // Codes 3 and 8 are both Traditional Chinese but read different fields, hk and tw.
        switch (AppUtils.languageCode()) {
            case 1: // English
                coverName = en;
                break;

            case 2: // Chinese
                coverName = cn;
                break;

            case 3: // Traditional Chinese
                coverName = hk;
                break;

            case 4: // German
                coverName = de;
                break;

            case 5: // Portuguese
                coverName = pt;
                break;

            case 6: // Spanish
                coverName = es;
                break;

            case 7: // Korean
                coverName = ko;
                break;

            case 8: // Traditional Chinese
                coverName = tw;
                break;

            case 9: // French
                coverName = fr;
                break;

            case 10: // Russian
                coverName = ru;
                break;

            case 11: // Italian
                coverName = it;
                break;

            case 12: // Japanese
                coverName = jp;
                break;

            case 13: // Thai
                coverName = th;
                break;
        }

        // The tag comes from Locale.getDefault().toLanguageTag(), for example "pt-BR", so keys in
        // others must use that same BCP 47 form to match.
        String tag = Locale.getDefault().toLanguageTag();
        // For example, with code 5 and pt null or empty, a device tag of "pt-BR" found in others
        // returns that entry. Otherwise en is returned, which may itself be null.
        if (TextUtils.isEmpty(coverName)) {
            if (others != null && others.containsKey(tag)) {
                coverName = others.get(tag);
            } else {
                coverName = en;
            }
        }

        return coverName;
    }

    public LocalizedCover instanceCopy() {
        LocalizedCover text = new LocalizedCover();
        text.en = en;
        text.cn = cn;
        text.hk = hk;
        text.tw = tw;
        text.fr = fr;
        text.de = de;
        text.it = it;
        text.jp = jp;
        text.ko = ko;
        text.pt = pt;
        text.ru = ru;
        text.es = es;
        text.th = th;
        return text;
    }
}
