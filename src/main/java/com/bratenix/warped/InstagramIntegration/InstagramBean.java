package com.bratenix.warped.InstagramIntegration;

/**
 * One photo of the feed: the URL of its low resolution image.
 */
public class InstagramBean {

    private String imagesUrl;

    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }
}
