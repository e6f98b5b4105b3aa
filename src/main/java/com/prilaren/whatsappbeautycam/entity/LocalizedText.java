/*
 * Stores one display string per supported language and an others map keyed by locale tag.
 * getShowText selects the string for AppUtils.languageCode(). When that result is null or empty,
 * it looks up the device locale's tag in others and, failing that, uses en. instanceCopy makes a
 * new instance with the same thirteen language strings.
 */
package com.prilaren.whatsappbeautycam.entity;

import android.text.TextUtils;

import app.render2.AppUtils;

import java.util.HashMap;
import java.util.Locale;

public class LocalizedText {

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

    public String getShowText() {
        String showText = "";
        // A code with no case, such as 0 or 14, leaves showText as the empty string and so goes
        // straight to the fallback below.
        switch (AppUtils.languageCode()) {
            case 1: // English
                showText = en;
                break;

            case 2: // Chinese
                showText = cn;
                break;

            case 3: // Traditional Chinese
                showText = hk;
                break;

            case 4: // German
                showText = de;
                break;

            case 5: // Portuguese
                showText = pt;
                break;

            case 6: // Spanish
                showText = es;
                break;

            case 7: // Korean
                showText = ko;
                break;

            case 8: // Traditional Chinese
                showText = tw;
                break;

            case 9: // French
                showText = fr;
                break;

            case 10: // Russian
                showText = ru;
                break;

            case 11: // Italian
                showText = it;
                break;

            case 12: // Japanese
                showText = jp;
                break;

            case 13: // Thai
                showText = th;
                break;
        }

        String tag = Locale.getDefault().toLanguageTag();
        // TextUtils.isEmpty treats null and "" alike, so a missing field and an empty translation
        // both fall back. For example, code 13 with th empty and no "th-TH" key in others yields
        // en.
        if (TextUtils.isEmpty(showText)) {
            if (others != null && others.containsKey(tag)) {
                showText = others.get(tag);
            } else {
                showText = en;
            }
        }

        return showText;
    }

    public LocalizedText instanceCopy() {
        LocalizedText text = new LocalizedText();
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
