/*
 * Holds the data for one performance, combining performance, artist and location fields for
 * display, and is serializable. It has no ORMLite annotations. Plain getters and setters carry the
 * data. getLocationNameLang, getArtistNameLang and getArtistDescriptionHtml choose the Zh variant
 * only when Utils.getLocale() equals "JP" ignoring case and that variant is non-empty; otherwise
 * they return the default text.
 */
package com.bratenix.warped.model;

import com.bratenix.warped.utils.Utils;

import java.io.Serializable;

public class ArtistPerformerData implements Serializable {

    /**
     * startDate and endDate are kept as strings. TheScheduleFragment parses startDate with
     * Utils.stringToDate to sort the schedule.
     */
    private String artistDescription, startDate, endDate, artistName, stageThumbnail, locationName, artistImage, thumbImage;
    private String youtube;
    private String performanceDay;
    private String day;
    private int artistId;
    private int locationId;
    private int performanceId;
    private String facebook;
    private String instagram;
    private String twitter;
    /**
     * The Zh fields hold the alternate text that the Lang getters pick for the "JP" locale.
     */
    private String artistNameZh;
    private String artistDescriptionZh;
    private String locationNameZh;
    /**
     * These three fields have no setters; only their getters write them, so each holds the value
     * computed on the last call.
     */
    private String locationNameLang;
    private String artistNameLang;
    private String artistDescriptionHtml;
    /**
     * Defaults to false until setPerformanceSelected is called.
     */
    private boolean performanceSelected;
    private String warpedLink;
    private String youtubeThumb;
    private String profileThumbnail;
    private String website;

    public String getStageThumbnail() {
        return stageThumbnail;
    }

    public void setStageThumbnail(String stageThumbnail) {
        this.stageThumbnail = stageThumbnail;
    }

    public String getPerformanceDay() {
        return performanceDay;
    }

    public void setPerformanceDay(String performanceDay) {
        this.performanceDay = performanceDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getArtistNameZh() {
        return artistNameZh;
    }

    /**
     * This getter is private. Outside code reaches this text only through
     * getArtistDescriptionHtml.
     */
    private String getArtistDescriptionZh() {
        return artistDescriptionZh;
    }

    public void setArtistDescriptionZh(String artistDescriptionZh) {
        this.artistDescriptionZh = artistDescriptionZh;
    }

    public void setArtistNameZh(String artistNameZh) {
        this.artistNameZh = artistNameZh;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getYoutubeThumb() {
        return youtubeThumb;
    }

    public void setYoutubeThumb(String youtubeThumb) {
        this.youtubeThumb = youtubeThumb;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLocationNameZh() {
        return locationNameZh;
    }

    public void setLocationNameZh(String locationNameZh) {
        this.locationNameZh = locationNameZh;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * This getter is private. Outside code reads the default description through
     * getArtistDescriptionHtml, which falls back to it.
     */
    private String getArtistDescription() {
        return artistDescription;
    }

    public void setArtistDescription(String artistDescription) {
        this.artistDescription = artistDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public void setArtistImage(String artistImage) {
        this.artistImage = artistImage;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getPerformanceId() {
        return performanceId;
    }

    public void setPerformanceId(int performanceId) {
        this.performanceId = performanceId;
    }

    public boolean isPerformanceSelected() {
        return performanceSelected;
    }

    public void setPerformanceSelected(boolean performanceSelected) {
        this.performanceSelected = performanceSelected;
    }

    public String getWarpedLink() {
        return warpedLink;
    }

    public void setWarpedLink(String warpedLink) {
        this.warpedLink = warpedLink;
    }

    /**
     * For example, locale "jp" with locationNameZh "" returns locationName, and locale "EN"
     * returns locationName whatever locationNameZh holds.
     */
    public String getLocationNameLang() {
        if (Utils.getLocale().equalsIgnoreCase("JP") && getLocationNameZh() != null && !getLocationNameZh().isEmpty()) {

            locationNameLang = getLocationNameZh();
        } else {
            locationNameLang = getLocationName();
        }
        return locationNameLang;
    }

    /**
     * Same rule as getLocationNameLang: Zh text only for "JP" when it is non-null and non-empty.
     */
    public String getArtistNameLang() {
        if (Utils.getLocale().equalsIgnoreCase("JP") && getArtistNameZh() != null && !getArtistNameZh().isEmpty()) {
            artistNameLang = getArtistNameZh();
        } else {
            artistNameLang = getArtistName();
        }
        return artistNameLang;
    }

    /**
     * Returns the stored description text as it is, with no conversion. It uses the Zh text only
     * for "JP" when that text is non-empty.
     */
    public String getArtistDescriptionHtml() {
        if (Utils.getLocale().equalsIgnoreCase("JP") && getArtistDescriptionZh() != null && !getArtistDescriptionZh().isEmpty()) {
            artistDescriptionHtml = getArtistDescriptionZh();
        } else {
            artistDescriptionHtml = getArtistDescription();
        }

        return artistDescriptionHtml;
    }

    public String getProfileThumbnail() {
        return profileThumbnail;
    }

    public void setProfileThumbnail(String profileThumbnail) {
        this.profileThumbnail = profileThumbnail;
    }
}
