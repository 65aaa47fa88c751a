/*
 * Receives a finished download's result message together with the list position it was started
 * for.
 */
package com.bratenix.warped.download;

public interface DownloadCallback {
    void downloadComplete(String message, int position);
}
