/*
 * Holds the base folder name and an assets subfolder name as constants.
 */
package com.bratenix.warped.directory;

public interface DirectoryName {
    String childFolderName = "assets";
    String folderName = "/.Warped";
}
