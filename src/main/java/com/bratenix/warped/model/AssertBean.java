/*
 * Describes one asset file by its base URL, path, size and checksum, all as strings. Only those
 * four and the generated id are persisted. The processed and downloaded flags start false on every
 * new or database-loaded instance, because ORMLite builds rows through the no-arg constructor.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One file of the asset manifest, stored through ORMLite. The processed and downloaded flags carry
 * no DatabaseField: they only track a download run.
 */
public class AssertBean implements Serializable {

    /**
     * The database assigns this id on insert, and it stays 0 before then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String baseUrl, path, size, md5_checksum;

    private boolean processed;
    private boolean downloaded;

    /**
     * ORMLite needs this no-arg constructor to build objects from rows.
     */
    public AssertBean() {

    }

    public int getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMd5_checksum() {
        return md5_checksum;
    }

    public void setMd5_checksum(String md5_checksum) {
        this.md5_checksum = md5_checksum;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
