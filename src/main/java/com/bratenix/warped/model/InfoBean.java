/*
 * Holds one information entry as an ORMLite row, built from server JSON with a heading and content
 * in a default and a _ja variant. Missing keys give 0 or empty strings. Two getters pick the
 * heading by locale with different rules, and no content getter chooses by locale.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;
import com.bratenix.warped.utils.Utils;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoBean implements Serializable {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private int id;
    @DatabaseField
    private String heading;
    @DatabaseField
    private String heading_ja;
    @DatabaseField
    private String content;
    @DatabaseField
    private String content_ja;
    /**
     * isToDelete starts false and can be changed through setIsToDelete.
     */
    @DatabaseField
    private boolean isToDelete = false;
    @DatabaseField
    boolean isToShowNotification = true;
    /**
     * infoNameLang has no DatabaseField, so it is not stored. getInfoNameLang rewrites it on each
     * call.
     */
    String infoNameLang;

    public InfoBean() {
        super();
    }

    public InfoBean(JSONObject jsonObject) {

        int id = jsonObject.optInt("id");
        setId(id);

        String heading = jsonObject.optString("heading");
        setHeading(heading);

        String heading_ja = jsonObject.optString("heading_ja");
        setHeading_ja(heading_ja);

        String content = jsonObject.optString("content");
        setContent(content);

        String content_ja = jsonObject.optString("content_ja");
        setContent_ja(content_ja);
    }


    /**
     * Uses heading_ja only when the locale is "JP" ignoring case and heading_ja is non-empty;
     * every other locale gets heading.
     */
    public String getInfoNameLang() {
        if (Utils.getLocale().equalsIgnoreCase("JP") && getHeading_ja() != null && !getHeading_ja().isEmpty()) {

            infoNameLang = getHeading_ja();
        } else {
            infoNameLang = getHeading();
        }
        return infoNameLang;
    }

    public boolean isToDelete() {
        return isToDelete;
    }

    public void setIsToDelete(boolean isToDelete) {
        this.isToDelete = isToDelete;
    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    private void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeading_ja() {
        return heading_ja;
    }

    private void setHeading_ja(String heading_ja) {
        this.heading_ja = heading_ja;
    }

    /**
     * Only "EN" forces heading; any other locale, for example "FR", gets heading_ja when it is
     * non-empty. If locale is "JP" and heading_ja is "", heading is returned.
     */
    public String getTitle() {

        if (Utils.getLocale().equalsIgnoreCase("EN")) {
            return getHeading();
        } else {
            if (getHeading_ja() == null || getHeading_ja().isEmpty()) {
                return getHeading();
            }
            return getHeading_ja();
        }
    }

    public String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    public String getContent_ja() {
        return content_ja;
    }

    private void setContent_ja(String content_ja) {
        this.content_ja = content_ja;
    }

}
