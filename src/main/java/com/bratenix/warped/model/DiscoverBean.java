package com.bratenix.warped.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.bratenix.warped.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Recommendation group stored through ORMLite. The entries are stored as one serialized blob and
 * the whole bean travels in an Intent extra, so DiscoverEntries must stay Serializable.
 */
public class DiscoverBean implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title, title_zh;
    /**
     * The whole list is stored in one column, so entries cannot be queried or updated one by one.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<DiscoverEntries> entriesArray;

    /**
     * ORMLite builds rows through this no-arg constructor.
     */
    public DiscoverBean() {

    }

    /**
     * Uses title_zh only when the locale is "JP" and it is non-empty, otherwise the default title.
     */
    public String getTitleName() {
        // The value of getLocale() is dereferenced at once, so it must never be null.
        if (Utils.getLocale().equalsIgnoreCase("JP") && getTitle_zh() != null && !getTitle_zh().isEmpty()) {
            return getTitle_zh();
        }
        return getTitle();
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

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public ArrayList<DiscoverEntries> getEntriesArray() {
        return entriesArray;
    }

    public void setEntriesArray(ArrayList<DiscoverEntries> entriesArray) {
        this.entriesArray = entriesArray;
    }

    /**
     * One entry of the group: type is "performance" or "location", id the id of that record.
     */
    public class DiscoverEntries implements Serializable {
        String type;
        int id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
