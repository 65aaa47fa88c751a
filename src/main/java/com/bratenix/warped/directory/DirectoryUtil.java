/*
 * Builds and removes paths under a fixed folder name. createDir and getBaseDirectory resolve that
 * name inside the app's internal files directory, while deleteOldDirectory targets the same name
 * on external storage. deleteDirectory and deleteFile together clear a tree bottom-up.
 */
package com.bratenix.warped.directory;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DirectoryUtil {

    /**
     * Appends filePath to the base folder, so "/img" yields <files>/.Warped/img. Missing parent
     * folders are made too, and the path is returned whether or not mkdirs succeeds.
     */
    public static String createDir(Context mContext, String filePath) {
        File f = new File(mContext.getFilesDir().getAbsolutePath(), DirectoryName.folderName + filePath);
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getBaseDirectory(Context mContext) {
        File f = new File(mContext.getFilesDir().getAbsolutePath() + DirectoryName.folderName);
        return f.getAbsolutePath();
    }

    public static void deleteOldDirectory(){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+DirectoryName.folderName);
        deleteDirectory(file);
    }

    /**
     * Deletes files and folders recursively, then the directory itself.
     */
    public static void deleteDirectory(File path) {
        if (path.exists()) {
            // listFiles returns null when the path is not a readable directory, so a plain file
            // passed in is left in place.
            File[] files = path.listFiles();
            if (files == null) {
                return;
            }
            if (files.length == 0) {
                path.delete();
            } else {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteDirectory(f);
                    }
                    // deleteFile skips directories; the recursive call above removes those.
                    deleteFile(f);
                }
                path.delete();
            }
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && !file.isDirectory())
            file.delete();
    }
}
