/*
 * A BaseGroup that also carries an id, a thumbnail, a color and its list of filters.
 */
package com.prilaren.whatsappbeautycam.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class FilterGroup extends BaseGroup {

    public long id;
    public String thumbnail;
    public String color;

    public List<Filter> filters;

    @JsonIgnore
    public boolean isHotPackage() {
        // True only when name is exactly "Hot"; a null name gives false.
        return "Hot".equals(name);
    }

}
