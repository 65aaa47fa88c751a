/*
 * Persisted map description: a title, a second title variant, an image value, and a height and
 * width kept as strings, so callers must parse the sizes before using them as numbers. It has no
 * JSON constructor; values arrive through its public setters or ORMLite.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class MapBean implements Serializable {
    @DatabaseField
    private String title, title_zh, map_image, height_px, width_px;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public String getMap_image() {
        return map_image;
    }

    public void setMap_image(String map_image) {
        this.map_image = map_image;
    }

    public String getHeight_px() {
        return height_px;
    }

    public void setHeight_px(String height_px) {
        this.height_px = height_px;
    }

    public String getWidth_px() {
        return width_px;
    }

    public void setWidth_px(String width_px) {
        this.width_px = width_px;
    }
}
