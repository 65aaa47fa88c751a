/*
 * Persisted pair of a footer image value and a footer link, with plain getters and setters and no
 * parsing or checks.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SplashFooterBean implements Serializable {

    @DatabaseField
    private String footerImage, footerLink;

    public String getFooterImage() {
        return footerImage;
    }

    public void setFooterImage(String footerImage) {
        this.footerImage = footerImage;
    }

    public String getFooterLink() {
        return footerLink;
    }

    public void setFooterLink(String footerLink) {
        this.footerLink = footerLink;
    }
}
