/*
 * Fetches one asset on a background thread and reports the outcome to a DownloadCallback.
 * doInBackground splits the asset path into folder and file name and rejects targets outside the
 * app's base folder. It calls downloadFunction only when the file is missing or its MD5 differs
 * from the expected checksum. downloadFunction streams the URL to disk, checking connectivity
 * before each chunk. The returned string, empty on success or skip and otherwise an error message,
 * reaches the callback in onPostExecute.
 */
package com.bratenix.warped.download;

import android.content.Context;
import android.os.AsyncTask;

import com.bratenix.warped.R;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.model.AssertBean;
import com.bratenix.warped.netcomm.CheckNetworkState;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromUrl extends AsyncTask<String, String, String> {
    /**
     * Set in doInBackground; downloadFunction later replaces filePath with the absolute directory
     * returned by createDir.
     */
    private String filePath, fileName;
    private AssertBean assertBean;
    private Context mContext;
    private DownloadCallback callback;
    /**
     * Passed back unchanged to the callback so the caller can match the result to its item.
     */
    private int position;
    private String TAG = DownloadFileFromUrl.class.getSimpleName();

    public DownloadFileFromUrl(Context context, AssertBean assetsList, DownloadCallback downloadCallback, int position) {
        mContext = context;
        assertBean = assetsList;
        callback = downloadCallback;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... aUrl) {
        filePath = assertBean.getPath();
        // For a path "/img/logo.png", fileName becomes "logo.png" and filePath "/img", which is
        // reused for both the URL and the local folder.
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        filePath = filePath.substring(0, filePath.lastIndexOf("/"));

        String downloadUrl = assertBean.getBaseUrl() + filePath + "/" + fileName;

        File file = new File(DirectoryUtil.getBaseDirectory(mContext) + filePath, fileName);
        // Rejects paths such as "/../x.png" whose canonical form escapes the base folder, before
        // anything is written.
        if (!isInsideDirectory(new File(DirectoryUtil.getBaseDirectory(mContext)), file)) {
            LogUtil.e(TAG, "Asset path outside base directory " + assertBean.getPath());
            return "Download error";
        }
        if (!file.exists()) {
            return downloadFunction(downloadUrl);
        } else if (file.exists() && !Utils.fileToMD5(file.getPath()).equalsIgnoreCase(assertBean.getMd5_checksum())) {
            DirectoryUtil.deleteFile(file);
            return downloadFunction(downloadUrl);
        }
        // An existing file with the expected checksum needs no download; the empty string is the
        // same result a successful download gives.
        return "";
    }

    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps a sibling folder like ".WarpedOld" from matching, and
            // it also rejects the base folder itself.
            return path.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private String downloadFunction(String urlString) {
        int count;
        String msg = "";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // When offline at the start, no directory is made and the network_error string resource
        // becomes the result instead of the fixed error text.
        if (CheckNetworkState.isOnline(mContext)) {
            // The directory is created before the stream opens because FileOutputStream cannot
            // create missing parent folders.
            filePath = DirectoryUtil.createDir(mContext, filePath);

            try {
                LogUtil.v(TAG, "Download url " + urlString);
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                connection.connect();
                // input stream to read file - with 8k buffer
                inputStream = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                File file = new File(filePath, fileName);
                outputStream = new FileOutputStream(file);
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = inputStream.read(data)) != -1) {
                    // Connectivity is rechecked for each 1024-byte chunk; going offline
                    // mid-transfer ends the task with "Download error".
                    if (CheckNetworkState.isOnline(mContext)) {
                        total += count;

                        // writing data to file
                        outputStream.write(data, 0, count);
                    } else {
                        msg = "Download error";
                        return msg;
                    }
                }

                // flushing output
                outputStream.flush();
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                msg = "Download error";
                return msg;
            } finally {
                // closing streams
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else
            msg = mContext.getResources().getString(R.string.network_error);
        // Only reached when offline at the start; like every other path it leaves the report to
        // onPostExecute.
        return msg;
    }

    @Override
    protected void onPostExecute(String aString) {
        // Runs on the UI thread with doInBackground's result, so the callback fires here once.
        callback.downloadComplete(aString, position);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

}
