/*
 * Persisted navigation entry with an image path, an enabled flag, an order, a key, and names in
 * two languages. getNameStr returns name_ja when Utils reports the "JP" locale and the Japanese
 * name is non-empty, and otherwise returns name, storing the choice in the non-persisted nameStr.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;
import com.bratenix.warped.utils.Utils;

import java.io.Serializable;

public class NavigationBean implements Serializable {

    @DatabaseField
    String image_path;
    String nameStr;
    @DatabaseField
    Boolean enabled;
    @DatabaseField
    int order;
    @DatabaseField
    String key,name,name_ja;

    public NavigationBean() {
    }

    public String getNameStr() {

        if((Utils.getLocale().equalsIgnoreCase("JP"))&&getName_ja()!=null && !getName_ja().isEmpty()){
            nameStr = getName_ja();
        }else {
            nameStr = getName();
        }

        return nameStr;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName_ja() {
        return name_ja;
    }

    public void setName_ja(String name_ja) {
        this.name_ja = name_ja;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }
}
