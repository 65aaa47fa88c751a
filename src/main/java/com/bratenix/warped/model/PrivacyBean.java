/*
 * Holds one privacy policy address. PrivacyPolicyWebViewActivity trims and loads it, and treats
 * null or empty as no policy.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Privacy policy address stored through ORMLite.
 */
public class PrivacyBean implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;

    public PrivacyBean() {

    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
