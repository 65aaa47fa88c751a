/*
 * Persisted news item built from JSON, with a headline, a posted value, content and a teaser, each
 * in a default and a Japanese form. The JSON constructor reads each key with optInt or optString,
 * so missing keys become 0 or an empty string. All setters are private, leaving the constructor
 * and ORMLite as the writers. There is no locale-choosing getter, so callers pick the language
 * field themselves.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class NewsBean implements Serializable {

    /**
     * A non-zero id from JSON is inserted as given; an id of 0 lets the database generate one.
     */
    @DatabaseField(unique = true, generatedId = true, allowGeneratedIdInsert = true)
    private int id;
    @DatabaseField
    private String headline, headline_ja, posted, content, content_ja, teaser, teaser_ja;

    /**
     * Persisted flags with defaults; this class declares no accessor for either of them.
     */
    @DatabaseField
    boolean isToDelete = false;

    @DatabaseField
    boolean isToShowNotification = true;

    public NewsBean() {

    }

    /**
     * A missing "id" gives 0, which makes the database assign the id on insert.
     */
    public NewsBean(JSONObject jsonObject) {
        int id = jsonObject.optInt("id");
        setId(id);

        String headline = jsonObject.optString("headline");
        setHeadline(headline);

        String headline_ja = jsonObject.optString("headline_ja");
        setHeadline_ja(headline_ja);

        String posted = jsonObject.optString("posted");
        setPosted(posted);
        String content = jsonObject.optString("content");
        setContent(content);
        String content_ja = jsonObject.optString("content_ja");
        setContent_ja(content_ja);

        String teaser = jsonObject.optString("teaser");
        setTeaser(teaser);
        String teaser_ja = jsonObject.optString("teaser_ja");
        setTeaser_ja(teaser_ja);

    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    private void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadline_ja() {
        return headline_ja;
    }

    private void setHeadline_ja(String headline_ja) {
        this.headline_ja = headline_ja;
    }

    public String getPosted() {
        return posted;
    }

    private void setPosted(String posted) {
        this.posted = posted;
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

    public String getTeaser() {
        return teaser;
    }

    private void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getTeaser_ja() {
        return teaser_ja;
    }

    private void setTeaser_ja(String teaser_ja) {
        this.teaser_ja = teaser_ja;
    }
}
