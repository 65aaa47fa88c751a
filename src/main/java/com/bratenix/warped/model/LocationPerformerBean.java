/*
 * Pairs one performance with its LocationsBean. It is neither serializable nor persisted, and both
 * package-private fields stay null until their setters are called.
 */
package com.bratenix.warped.model;

public class LocationPerformerBean {

    ArtistPerformerData artistPerformerData;
    LocationsBean locationsBean;

    public ArtistPerformerData getArtistPerformerData() {
        return artistPerformerData;
    }

    public void setArtistPerformerData(ArtistPerformerData artistPerformerData) {
        this.artistPerformerData = artistPerformerData;
    }

    public LocationsBean getLocationsBean() {
        return locationsBean;
    }

    public void setLocationsBean(LocationsBean locationsBean) {
        this.locationsBean = locationsBean;
    }

}
