/*
 * Holds one artist as an ORMLite row, built from a server JSON object or copied from another bean.
 * The JSON constructor fills every field except performance location, start time, end time and the
 * two flags. A missing key gives 0 for id and an empty string for text. Most setters are private,
 * so only the constructor and updateBean change the JSON-derived fields. Location and times have
 * public setters and are filled separately.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class ArtistBean implements Serializable {

    /**
     * allowGeneratedIdInsert lets a non-zero id from the JSON be stored as given. An id left at 0,
     * for example when the "id" key is missing, makes ORMLite generate one.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, unique = true)
    private int id;
    @DatabaseField
    private String artistThumbnailImage;
    @DatabaseField
    private String image;
    @DatabaseField
    private String artistName;
    @DatabaseField
    private String artistNameJa;
    @DatabaseField
    private String artistDescriptionJa;
    @DatabaseField
    private String artistDescription;
    @DatabaseField
    private String artistWebsite;
    /**
     * Location, start time and end time are not read from JSON and are not copied by updateBean;
     * only their public setters change them.
     */
    @DatabaseField
    private String artistPerformanceLocation;
    @DatabaseField
    private String artistStartTime;
    @DatabaseField
    private String artistEndTime;
    @DatabaseField
    private String youtube;
    @DatabaseField
    private String youtubeThumb;
    @DatabaseField
    private String facebook;
    @DatabaseField
    private String twitter;
    @DatabaseField
    private String warped_link;
    @DatabaseField
    private String instagram;

    /**
     * Package-private flag stored as a column. It starts false on every new bean, including beans
     * built from JSON.
     */
    @DatabaseField
    boolean isToDelete = false;

    /**
     * Starts true on every new bean. updateBean leaves it unchanged.
     */
    @DatabaseField
    boolean isToShowNotification = true;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ArtistBean() {
        super();
    }

    /**
     * optInt and optString do not throw on absent keys, so a partial object still yields a bean
     * whose missing fields are 0 or empty.
     */
    public ArtistBean(JSONObject jObj) {
        int id = jObj.optInt("id");
        setId(id);

        String thumbImage = jObj.optString("thumb_image");
        setArtistThumbnailImage(thumbImage);

        String image = jObj.optString("image");
        setImage(image);

        String name = jObj.optString("name");
        setArtistName(name);

        String nameJa = jObj.optString("name_ja");
        setArtistNameJa(nameJa);

        String description = jObj.optString("description");
        setArtistDescription(description);

        String descriptionJa = jObj.optString("description_ja");
        setArtistDescriptionJa(descriptionJa);

        String youtube = jObj.optString("youtube");
        setYoutube(youtube);

        String youtubeThumb = jObj.optString("youtube_thumb");
        setYoutubeThumb(youtubeThumb);

        String facebook = jObj.optString("facebook");
        setFacebook(facebook);

        String instagram = jObj.optString("instagram");
        setInstagram(instagram);

        String twitter = jObj.optString("twitter");
        setTwitter(twitter);
        // The JSON key "website" fills artistWebsite, and "thumb_image" above fills
        // artistThumbnailImage; the other keys match their field names.
        String website = jObj.optString("website");
        setArtistWebsite(website);

        String warpedLink = jObj.optString("warped_link");
        setWarped_link(warpedLink);

    }

    public String getWarped_link() {
        return warped_link;
    }

    private void setWarped_link(String warped_link) {
        this.warped_link = warped_link;
    }

    public String getImage() {
        return image;
    }

    private void setImage(String image) {
        this.image = image;
    }

    public String getArtistNameJa() {
        return artistNameJa;
    }

    private void setArtistNameJa(String artistNameJa) {
        this.artistNameJa = artistNameJa;
    }

    public String getArtistDescriptionJa() {
        return artistDescriptionJa;
    }

    private void setArtistDescriptionJa(String artistDescriptionJa) {
        this.artistDescriptionJa = artistDescriptionJa;
    }

    public String getYoutubeThumb() {
        return youtubeThumb;
    }

    private void setYoutubeThumb(String youtubeThumb) {
        this.youtubeThumb = youtubeThumb;
    }

    public String getFacebook() {
        return facebook;
    }

    private void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    private void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    private void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    private void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getArtistName() {
        return artistName;
    }

    private void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistThumbnailImage() {
        return artistThumbnailImage;
    }

    private void setArtistThumbnailImage(String artistThumbnailImage) {
        this.artistThumbnailImage = artistThumbnailImage;
    }

    public String getArtistDescription() {
        return artistDescription;
    }

    private void setArtistDescription(String artistDescription) {
        this.artistDescription = artistDescription;
    }

    public String getArtistStartTime() {
        return artistStartTime;
    }

    public void setArtistStartTime(String artistStartTime) {
        this.artistStartTime = artistStartTime;
    }

    public String getArtistEndTime() {
        return artistEndTime;
    }

    public void setArtistEndTime(String artistEndTime) {
        this.artistEndTime = artistEndTime;
    }


    public String getArtistPerformanceLocation() {
        return artistPerformanceLocation;
    }

    public void setArtistPerformanceLocation(String artistPerformanceLocation) {
        this.artistPerformanceLocation = artistPerformanceLocation;
    }

    public String getArtistWebsite() {
        return artistWebsite;
    }

    private void setArtistWebsite(String artistWebsite) {
        this.artistWebsite = artistWebsite;
    }


    /**
     * Copies the same fields the JSON constructor sets, including id, from another bean. The
     * receiver's location, start and end times, and both flags stay as they were.
     */
    public void updateBean(ArtistBean bean) {
        setId(bean.getId());
        setArtistThumbnailImage(bean.getArtistThumbnailImage());
        setImage(bean.getImage());
        setArtistName(bean.getArtistName());
        setArtistNameJa(bean.getArtistNameJa());
        setArtistDescription(bean.getArtistDescription());
        setArtistDescriptionJa(bean.getArtistDescriptionJa());
        setYoutube(bean.getYoutube());
        setYoutubeThumb(bean.getYoutubeThumb());
        setFacebook(bean.getFacebook());
        setInstagram(bean.getInstagram());
        setTwitter(bean.getTwitter());
        setArtistWebsite(bean.getArtistWebsite());
        setWarped_link(bean.getWarped_link());
    }
}
