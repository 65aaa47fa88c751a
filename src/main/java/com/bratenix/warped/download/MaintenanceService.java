/*
 * Cleans up assets left from other versions when started as an IntentService. It reads the current
 * version from DbHelper and deletes the stored file of each AssertWithVersion row whose version
 * differs. It then removes those rows and clears the legacy folder on external storage.
 */
package com.bratenix.warped.download;

import android.app.IntentService;
import android.content.Intent;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.model.AssertWithVersion;
import com.bratenix.warped.tools.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class MaintenanceService extends IntentService {
    private static final String TAG = MaintenanceService.class.getSimpleName();
    public MaintenanceService() {
        super(MaintenanceService.class.getName());
    }

    private DbHelper dbHelper;

    /**
     * Removes stored assets whose version differs from the current one.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.e(TAG, "Maintenance Service Started!");
        try {
            dbHelper = DbHelper.getInstance(this);
            int version = dbHelper.getVersionBean();
            // The version column is compared as a string, so with version 3 the rows holding "3"
            // are kept and rows with any other version string are selected.
            ArrayList<AssertWithVersion> rowsForDelete = (ArrayList<AssertWithVersion>) dbHelper.getAssertWithVersionsDao().queryBuilder().where().not().eq("version", version + "").query();
            for (int i = 0; i < rowsForDelete.size(); i++) {
                File file = new File(DirectoryUtil.getBaseDirectory(this) + rowsForDelete.get(i).getFilePath());
                if (file.exists()) {
                    DirectoryUtil.deleteFile(file);
                    LogUtil.e(TAG, file.getAbsolutePath());
                }
            }
            // Rows are deleted only after their files, since the rows carry the paths needed to
            // find those files.
            DeleteBuilder deleteBuilder = dbHelper.getAssertWithVersionsDao().deleteBuilder();
            deleteBuilder.where().not().eq("version", version + "");
            deleteBuilder.delete();
            DirectoryUtil.deleteOldDirectory();
            LogUtil.e(TAG, "Maintenance Service Stopping!");
            this.stopSelf();
        } catch (Exception e) {
            // Any failure is only printed, and every step after it in the try block is skipped,
            // including stopSelf.
            e.printStackTrace();
        }
    }
}
