package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The data version an asset file was last listed in. The file path is the id, so createOrUpdate
 * replaces the row of a path and keeps the rows of paths missing from a newer manifest.
 */
public class AssertWithVersion implements Serializable {

    /**
     * id = true: the caller gives the key, and two rows never share a path.
     */
    @DatabaseField(id = true)
    private String filePath;
    /**
     * MaintenanceService queries this column by the name "version".
     */
    @DatabaseField
    private String version;

    /**
     * ORMLite builds rows through this no-arg constructor.
     */
    public AssertWithVersion() {

    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
