package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Festival dates stored through ORMLite; starts and ends are the server's ISO date strings.
 */
public class FestivalBean implements Serializable {

    /**
     * generatedId, so each create adds a row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as text; each reader parses the dates itself.
     */
    @DatabaseField
    private String starts, ends;

    public FestivalBean() {

    }

    public int getId() {
        return id;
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
