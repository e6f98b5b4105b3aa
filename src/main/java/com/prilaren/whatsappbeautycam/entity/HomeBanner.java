/*
 * Describes one home banner: media type (IMAGE or VIDEO), click action, resource names, background
 * color and analytics name.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class HomeBanner implements Cloneable {
    @JsonIgnore
    public static final int IMAGE = 0;
    @JsonIgnore
    public static final int VIDEO = 1;

    public int type;
    public int clickAction;
    public String resName;
    public String longResName;
    public String backgroundColor;
    public String analyticName;

    @Override
    public HomeBanner clone() {
        HomeBanner item = new HomeBanner();
        item.type = this.type;
        item.clickAction = this.clickAction;
        item.resName = this.resName;
        item.longResName = this.longResName;
        item.backgroundColor = this.backgroundColor;
        item.analyticName = this.analyticName;
        return item;
    }
}
