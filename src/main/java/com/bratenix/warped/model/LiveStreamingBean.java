/*
 * Maps one live-stream entry to an ORMLite table: a stream URL tied to a location id and a
 * performance id, with start and end times kept as strings. None of its fields is marked as an id,
 * and every field has a plain public getter and setter.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class LiveStreamingBean implements Serializable{

    @DatabaseField
    private int location_id;
    @DatabaseField
    private int performance_id;
    @DatabaseField
    private String live_url;
    @DatabaseField
    private String starts;
    @DatabaseField
    private String ends;

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public int getPerformance_id() {
        return performance_id;
    }

    public void setPerformance_id(int performance_id) {
        this.performance_id = performance_id;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getEnds() {
        return ends;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }
}
