/*
 * Holds the title, message and send time of one message, plus a generated id. NotificationActivity
 * sorts by send_time as plain text, so text order must match time order for the list to read
 * newest first.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A received push message stored through ORMLite; send_time is the raw server date string.
 */
public class NotificationBean implements Serializable {

    /**
     * The database assigns this on insert, and it stays 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title, message, send_time;

    public NotificationBean() {

    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
