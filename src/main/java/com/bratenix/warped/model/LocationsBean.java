/*
 * Holds one location record built from a JSON object and persisted through ORMLite annotations,
 * with its map pins and child location ids kept as serialized columns. The JSON constructor copies
 * each scalar key through private setters, then builds the map pin list and the child id array.
 * Missing keys fall back to the optString, optInt and optBoolean defaults: an empty string, zero
 * or false. The name and description getters choose the Japanese text when Utils reports the "JP"
 * locale and a non-empty Japanese value exists, and otherwise return the default text.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.bratenix.warped.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationsBean implements Serializable {
    /**
     * Because allowGeneratedIdInsert is set, a non-zero id copied from JSON is inserted as given,
     * while an id of 0 lets the database generate one.
     */
    @DatabaseField(unique = true, generatedId = true, allowGeneratedIdInsert = true)
    private int id;
    @DatabaseField
    private String title, title_ja, short_description, short_description_ja, description, description_ja, icon,
            image, website, facebook, type, instagram, twitter, youtube, youtube_thumb, locationDescription,
            locationIcon, profile_thumbnail, stage_thumbnail;
    /**
     * The whole list is written as a single serialized column, so every element must be
     * Serializable and pins cannot be queried one by one.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<MapPinsDetail> mapPinsDetails;
    @DatabaseField
    private boolean isSelected;
    /**
     * Child location ids are stored as one serialized int array; the field stays null when the
     * JSON has no usable "location_children" array.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private int[] locationChildren;
    /**
     * Not persisted: these are overwritten by getLocationNameLang and getLocationDescriptionLang
     * on every call.
     */
    String locationNameLang, locationDescriptionLang;
    /**
     * Filled from "location_parent", which gives 0 when the key is absent.
     */
    @DatabaseField
    int locationParent;
    /**
     * Persisted flag that defaults to false; this class declares no accessor for it.
     */
    @DatabaseField
    boolean isToDelete = false;
    /**
     * Persisted flag that defaults to true; this class declares no accessor for it.
     */
    @DatabaseField
    boolean isToShowNotification = true;
    @DatabaseField
    private boolean showOnTopLevel=false;

    /**
     * ORMLite needs a no-argument constructor to create objects for rows it loads.
     */
    public LocationsBean() {

    }

    /**
     * optString yields "" and optInt yields 0 for missing keys, so a sparse JSON object still
     * produces a bean, just with empty fields.
     */
    public LocationsBean(JSONObject jobj) {


        setTitle(jobj.optString("title"));
        setTitle_ja(jobj.optString("title_ja"));
        setId(jobj.optInt("id"));
        setShort_description(jobj.optString("short_description"));
        setShort_description_ja(jobj.optString("short_description_ja"));
        setDescription(jobj.optString("description"));
        setDescription_ja(jobj.optString("description_ja"));
        setIcon(jobj.optString("icon"));
        setImage(jobj.optString("image"));
        setWebsite(jobj.optString("website"));
        setFacebook(jobj.optString("facebook"));
        setTwitter(jobj.optString("twitter"));
        setInstagram(jobj.optString("instagram"));
        setYoutube(jobj.optString("youtube"));
        setYoutube_thumb(jobj.optString("youtube_thumb"));
        setType(jobj.optString("type"));
        setProfile_thumbnail(jobj.optString("profile_thumbnail"));
        setStage_thumbnail(jobj.optString("stage_thumbnail"));

        // A missing or non-array "map_pins" gives null here, which leaves mapPinsDetails null
        // rather than set to an empty list.
        JSONArray mapPinsArray = jobj.optJSONArray("map_pins");

        ArrayList<MapPinsDetail> mapPinsDetailArrayList = new ArrayList<>();

        if (mapPinsArray != null) {
            for (int i = 0; i < mapPinsArray.length(); i++) {
                // MapPinsDetail is an inner class, so each pin is created with this bean as its
                // enclosing instance.
                MapPinsDetail mapPinsDetail = new MapPinsDetail();
                JSONObject object = mapPinsArray.optJSONObject(i);


                mapPinsDetail.setMap_pin_icon(object.optString("map_pin_icon"));
                mapPinsDetail.setMap_x_pos(object.optInt("map_x_pos"));
                mapPinsDetail.setMap_y_pos(object.optInt("map_y_pos"));

                mapPinsDetailArrayList.add(mapPinsDetail);
            }
            // Set only when the array exists; an empty array still yields an empty list.
            setMapPinsDetails(mapPinsDetailArrayList);
        }

        setShowOnTopLevel(jobj.optBoolean("show_on_top_level"));
        setLocationParent(jobj.optInt("location_parent"));

        // If any element fails the cast, the exception is caught below and locationChildren stays
        // null, because the setter runs only after the whole loop finishes. For example [3, 7]
        // gives {3, 7}, while ["3"] leaves the field null.
        try {
            JSONArray locationChildrenArray = jobj.optJSONArray("location_children");

            if (locationChildrenArray != null) {
                int[] locationChildrenIntArray = new int[locationChildrenArray.length()];
                for (int i = 0; i < locationChildrenArray.length(); i++) {
                    // get returns an Object, so the cast succeeds only when the element is a boxed
                    // Integer.
                    locationChildrenIntArray[i] = (int) locationChildrenArray.get(i);
                }
                setLocationChildren(locationChildrenIntArray);
            }

        } catch (Exception e) {
            // Fields set earlier in the constructor are kept; only the child ids are lost.
            e.printStackTrace();
        }
    }

    /**
     * Example: with locale "jp" (matched ignoring case) and title_ja "A", the result is "A". If
     * title_ja is "" or null, title is returned instead.
     */
    public String getLocationNameLang() {
        if ((Utils.getLocale().equalsIgnoreCase("JP")) && getTitle_ja() != null && !getTitle_ja().isEmpty()) {
            locationNameLang = getTitle_ja();
        } else {
            locationNameLang = getTitle();
        }

        return locationNameLang;
    }

    /**
     * Same choice as the name getter, applied to description and description_ja; short
     * descriptions have no such locale getter.
     */
    public String getLocationDescriptionLang() {
        if ((Utils.getLocale().equalsIgnoreCase("JP")) && getDescription_ja() != null && !getDescription_ja().isEmpty()) {
            locationDescriptionLang = getDescription_ja();
        } else {
            locationDescriptionLang = getDescription();
        }

        return locationDescriptionLang;
    }

    public int getLocationParent() {
        return locationParent;
    }

    public void setLocationParent(int locationParent) {
        this.locationParent = locationParent;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this bean.
     */
    public ArrayList<MapPinsDetail> getMapPinsDetails() {
        return mapPinsDetails;
    }

    public void setMapPinsDetails(ArrayList<MapPinsDetail> mapPinsDetails) {
        this.mapPinsDetails = mapPinsDetails;
    }

    public int[] getLocationChildren() {
        return locationChildren;
    }

    public void setLocationChildren(int[] locationChildren) {
        this.locationChildren = locationChildren;
    }

    public String getTwitter() {
        return twitter;
    }

    /**
     * Within this class only the JSON constructor calls the private setters; ORMLite fills the
     * fields directly when it loads rows.
     */
    private void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    private void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    private void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getYoutube_thumb() {
        return youtube_thumb;
    }

    private void setYoutube_thumb(String youtube_thumb) {
        this.youtube_thumb = youtube_thumb;
    }

    public String getIcon() {
        return icon;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    private void setImage(String image) {
        this.image = image;
    }

    public String getWebsite() {
        return website;
    }

    private void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    private void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_ja() {
        return description_ja;
    }

    private void setDescription_ja(String description_ja) {
        this.description_ja = description_ja;
    }

    public String getShort_description() {
        return short_description;
    }

    private void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getShort_description_ja() {
        return short_description_ja;
    }

    private void setShort_description_ja(String short_description_ja) {
        this.short_description_ja = short_description_ja;
    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_ja() {
        return title_ja;
    }

    private void setTitle_ja(String title_ja) {
        this.title_ja = title_ja;
    }

    /**
     * Not read from JSON; it is set only through this setter or loaded from the database.
     */
    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public String getLocationIcon() {
        return locationIcon;
    }

    /**
     * Like locationDescription, this value never comes from the JSON constructor.
     */
    public void setLocationIcon(String locationIcon) {
        this.locationIcon = locationIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getProfile_thumbnail() {
        return profile_thumbnail;
    }

    public void setProfile_thumbnail(String profile_thumbnail) {
        this.profile_thumbnail = profile_thumbnail;
    }

    /**
     * Persisted selection state that is kept separate from the JSON data.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isShowOnTopLevel() {
        return showOnTopLevel;
    }

    /**
     * The JSON constructor sets this from "show_on_top_level", which gives false when the key is
     * absent.
     */
    public void setShowOnTopLevel(boolean showOnTopLevel) {
        this.showOnTopLevel = showOnTopLevel;
    }

    public String getStage_thumbnail() {
        return stage_thumbnail;
    }

    public void setStage_thumbnail(String stage_thumbnail) {
        this.stage_thumbnail = stage_thumbnail;
    }

    /**
     * Holds one pin's integer position and icon value. It is stored through Java serialization
     * inside the parent's list column, not as a table of its own.
     */
    public class MapPinsDetail implements Serializable {
        @DatabaseField
        int map_x_pos;
        @DatabaseField
        int map_y_pos;
        @DatabaseField
        String map_pin_icon;

        public int getMap_x_pos() {
            return map_x_pos;
        }

        public void setMap_x_pos(int map_x_pos) {
            this.map_x_pos = map_x_pos;
        }

        public int getMap_y_pos() {
            return map_y_pos;
        }

        public void setMap_y_pos(int map_y_pos) {
            this.map_y_pos = map_y_pos;
        }

        public String getMap_pin_icon() {
            return map_pin_icon;
        }

        public void setMap_pin_icon(String map_pin_icon) {
            this.map_pin_icon = map_pin_icon;
        }
    }


}
