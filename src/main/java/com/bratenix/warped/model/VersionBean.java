/*
 * Holds one version record that ORMLite persists as a table row: a generated id plus the app name,
 * data version, data file name, and current and minimum app versions, all kept as strings. The
 * three version setters store "0" in place of null or empty input, so no version set through them
 * is ever empty. App name and data file are stored exactly as given.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

public class VersionBean {

    /**
     * ORMLite assigns this id on insert. It is package-private and has no accessor here.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String vesionNumber;
    @DatabaseField
    private String dataFile;
    @DatabaseField
    private String currentVersion;
    @DatabaseField
    private String minimumRequiredVersion;

    public String getMinimumRequiredVersion() {
        return minimumRequiredVersion;
    }

    public void setMinimumRequiredVersion(String minimumRequiredVersion) {

        // For example, an empty string from a parsed response is stored as "0", and "2.1" is kept
        // unchanged.
        this.minimumRequiredVersion = minimumRequiredVersion == null || minimumRequiredVersion.isEmpty() ? "0" : minimumRequiredVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion == null || currentVersion.isEmpty() ? "0" : currentVersion;
    }

    public String getDataFile() {
        return dataFile;
    }

    public void setDataFile(String dataFile) {
        this.dataFile = dataFile;
    }

    public String getVesionNumber() {
        return vesionNumber;
    }

    public void setVesionNumber(String vesionNumber) {
        this.vesionNumber = vesionNumber == null || vesionNumber.isEmpty() ? "0" : vesionNumber;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
