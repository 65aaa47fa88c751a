/*
 * Persisted schedule entry that links an artist id to a location id, with start, end and day
 * strings read from JSON, plus local selection and notification flags. locationName and
 * performanceSelected are not in the JSON and must be set by callers. updateBean copies only the
 * JSON-backed fields from another instance, so this instance keeps its id, location name,
 * selection and flags across a refresh.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class PerformancesBean implements Serializable {

    /**
     * A non-zero id is inserted as given; 0 lets the database generate one.
     */
    @DatabaseField(unique = true, generatedId = true, allowGeneratedIdInsert = true)
    private int id;
    @DatabaseField
    private String performanceStartTime, performanceEndTime, performanceDay, locationName;
    @DatabaseField
    private boolean performanceSelected;
    @DatabaseField
    private int artistId, locationID;
    /**
     * Local state that is neither read from JSON nor copied by updateBean.
     */
    @DatabaseField
    boolean isToDelete = false;
    @DatabaseField
    boolean isToShowNotification = true;


    public int getId() {
        return id;
    }

    /**
     * Unlike the other setters here, this one is public, so code outside the class can reassign
     * the id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getArtistId() {
        return artistId;
    }

    private void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public boolean isToDelete() {
        return isToDelete;
    }

    public void setToDelete(boolean toDelete) {
        isToDelete = toDelete;
    }

    public PerformancesBean() {
    }

    /**
     * Missing keys give 0 for ids and "" for the time and day strings.
     */
    public PerformancesBean(JSONObject jsonObject) {
        int id = jsonObject.optInt("id");
        setId(id);
        String starts = jsonObject.optString("starts");
        setPerformanceStartTime(starts);
        String ends = jsonObject.optString("ends");
        setPerformanceEndTime(ends);
        String day = jsonObject.optString("day");
        setPerformanceDay(day);
        int artist_id = jsonObject.optInt("artist_id");
        setArtistId(artist_id);
        int location_id = jsonObject.optInt("location_id");
        setLocationID(location_id);


    }

    public boolean isToShowNotification() {
        return isToShowNotification;
    }

    public void setToShowNotification(boolean toShowNotification) {
        isToShowNotification = toShowNotification;
    }

    public String getPerformanceDay() {
        return performanceDay;
    }

    private void setPerformanceDay(String performanceDay) {
        this.performanceDay = performanceDay;
    }

    public String getPerformanceEndTime() {
        return performanceEndTime;
    }

    private void setPerformanceEndTime(String performanceEndTime) {
        this.performanceEndTime = performanceEndTime;
    }

    public String getPerformanceStartTime() {
        return performanceStartTime;
    }

    private void setPerformanceStartTime(String performanceStartTime) {
        this.performanceStartTime = performanceStartTime;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isPerformanceSelected() {
        return performanceSelected;
    }

    public void setPerformanceSelected(boolean performanceSelected) {
        this.performanceSelected = performanceSelected;
    }

    public int getLocationID() {
        return locationID;
    }

    private void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    /**
     * Example: if this bean has id 5 and is selected, and obj has new times and location 9, the
     * result keeps id 5 and the selection but takes the new times and location 9.
     */
    public void updateBean(PerformancesBean obj) {
        setPerformanceStartTime(obj.getPerformanceStartTime());
        setPerformanceEndTime(obj.getPerformanceEndTime());
        setPerformanceDay(obj.getPerformanceDay());
        setArtistId(obj.getArtistId());
        setLocationID(obj.getLocationID());

    }
}
