/*
 * Shared constants for the database file name and its version number.
 */
package com.bratenix.warped.database;

public interface DatabaseConstant {
    String DATABASE_NAME = "warped.db";
    int DATABASE_VERSION = 1;
}
