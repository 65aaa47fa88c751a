/*
 * Runs the app's launch sequence: a first-run language chooser, then a stored or newly fetched
 * token, then a version check that leads to a forced-update screen, to reusing local data, or to
 * downloading the data files the server lists. Each network step is a Controller request whose
 * callback starts the next one, so the steps always run in that order. Caught failures open the
 * retry dialog, which restarts from the token or version check. Download callbacks share the
 * processed-file list, the isNetwork flag and the progress dialog, and isDownloadCompleted decides
 * whether the final move to sign-up or the menu happens.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.download.DownloadCallback;
import com.bratenix.warped.download.DownloadFileFromUrl;
import com.bratenix.warped.model.AssertBean;
import com.bratenix.warped.model.VersionBean;
import com.bratenix.warped.netcomm.CheckNetworkState;
import com.bratenix.warped.netcomm.Controller;
import com.bratenix.warped.netcomm.JSONParser;
import com.bratenix.warped.netcomm.RequestType;
import com.bratenix.warped.netcomm.TaskCompleteListener;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.ScheduleNotificationsTask;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SplashActivity extends Activity {

    private String TAG = SplashActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Public flag set true when local data already matches the server version, or just before a
     * retry dialog after a timeout or parse error. While true, no download progress dialog is
     * shown and isReadyToMove may leave this screen.
     */
    public boolean isDownloadCompleted;
    private ProgressDialog downloadProgressDialog;
    /**
     * Percent of the progress bar that each file is worth, rounded to two decimals in
     * downloadContent.
     */
    private float percentageValue;
    /**
     * Stays true until a failed download finds the device offline. After that, later file
     * callbacks skip progress and completion handling, so only one retry dialog appears. Each
     * version-check reply sets it back to true.
     */
    private boolean isNetwork;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isDownloadCompleted = false;
        isNetwork = true;
        mContext = this;
        Utils.setLanguageOnLaunch(this);
        WarpedApplication application = (WarpedApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.send(Utils.getHitBuilder("Splash", "Splash", "", 
        		SharedPrefrence.getToken(mContext)));
        // On first launch the language chooser runs before any request. Otherwise the request
        // chain starts at once.
        languageCheck();
    }

    /**
     * Reads the language-setup flag. moveToNextScreen sets that flag, so the chooser keeps
     * appearing until one launch reaches that point.
     */
    private void languageCheck() {
        boolean isAppSetUp = SharedPrefrence.getInstance(mContext).readBooleanPrefs(SharedPrefrence.IS_LANGUAGE_SETUP);
        if (!isAppSetUp) {
            Utils.languageChooser(mContext, new Utils.LanguageSelectionListener() {
                @Override
                public void onLanguageSelection(Configuration configuration) {
                    apiCalling();
                }
            });
        } else {
            apiCalling();
        }
    }

    /**
     * An empty or missing token means a token request must come first, because the version check
     * follows only once a token is saved.
     */
    private void apiCalling() {
        String token = SharedPrefrence.getToken(mContext);
        if (token != null && !token.isEmpty()) {
            callForCheckVersion();
        } else {
            getToken();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * In the reply, a result_code of "0" marks an error. A timeout is recognised by comparing the
     * message with the localized time_out_exception string and leads to a retry. Any other error
     * message only shows a toast, and a null result does nothing, so the chain stops in both
     * cases.
     */
    private void getToken() {
        new Controller(mContext, RequestType.REQ_GET_TOKEN, "", null, true,
                new TaskCompleteListener() {
                    @Override
                    public void onTaskComplete(final Object result) {
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result.toString());
                                if (object.optString("result_code").equalsIgnoreCase("0")) {
                                    final String msg = object.optString("message");
                                    if (msg.equalsIgnoreCase(mContext.getResources().getString(R.string.time_out_exception))) {
                                        setDownloadCompleted(true);
                                        retryDialog(mContext);
                                    } else {
                                        // The toast is posted to the main looper because this
                                        // callback may not run on the UI thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } else {
                                    String token = object.optString("token");
                                    // The token is saved before the version check starts.
                                    SharedPrefrence.getInstance(mContext).writePrefs(SharedPrefrence.token, token);
                                    callForCheckVersion();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setDownloadCompleted(true);
                                retryDialog(mContext);
                            }
                        }
                    }
                });
    }

    private void callForCheckVersion() {
        new Controller(this, RequestType.REQ_CHECK_VERSION, null,
                null, true, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object result) {
                if (result != null) {
                    try {
                        // Any reply restores the network flag, so a retry after lost connectivity
                        // can report download progress again.
                        isNetwork = true;
                        JSONObject resultObj = new JSONObject(result.toString());
                        if (resultObj.optString("message").equalsIgnoreCase(mContext.getResources().getString(R.string.time_out_exception))) {
                            setDownloadCompleted(true);
                            retryDialog(mContext);
                        } else {
                            DbHelper dbHelper = DbHelper.getInstance(mContext);
                            VersionBean versionBean = JSONParser.parseCheckVersion(result.toString());
                            // parseInt throws on a non-numeric version string; the catch below
                            // turns that into a retry.
                            int currentVersion = Integer.parseInt(versionBean.getCurrentVersion());
                            int minimumVersion = Integer.parseInt(versionBean.getMinimumRequiredVersion());
                            // Both non-forced branches do the same thing, so in effect the app
                            // goes on whenever its version equals the current one or reaches the
                            // minimum. For example, with current 12 and minimum 10, an installed
                            // version of 11 goes on, while 9 opens AppVersionActivity and closes
                            // this screen.
                            if (currentVersion == Utils.getAppVersion(mContext)) {
                                checkDataVersion(versionBean, dbHelper);
                            } else if (Utils.getAppVersion(mContext) >= minimumVersion) {
                                checkDataVersion(versionBean, dbHelper);
                            } else {
                                Intent intent = new Intent(mContext, AppVersionActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        setDownloadCompleted(true);
                        retryDialog(mContext);
                    }
                }
            }
        });
    }

    /**
     * getVersionBean returns -1 when there is no usable local data. If the local data version
     * equals the server's (local 5, server "5"), nothing is downloaded and the screen moves on. If
     * they differ (server "6"), or the database check fails, the data manifest is requested from
     * the server's data-file URL.
     */
    private void checkDataVersion(VersionBean versionBean, DbHelper dbHelper) {
        String url;
        if (versionBean != null) {
            url = versionBean.getDataFile();
            if (Utils.checkDataBase(mContext) && dbHelper.getVersionBean() != -1) {
                if (dbHelper.getVersionBean() == Integer.parseInt(versionBean.getVesionNumber())) {
                    isDownloadCompleted = true;
                    isReadyToMove();
                } else {
                    callForGetData(url);
                }
            } else {
                callForGetData(url);
            }
        }
    }

    private void callForGetData(String url) {
        new Controller(mContext, RequestType.REQ_DO_GET_DATA, url,
                null, true, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object result) {
                if (result != null) {
                    String response = result.toString();
                    // The response holds the file list. It is also kept whole, because
                    // afterAllFileDownloaded parses it again once the files are in place.
                    checkNetworkConnectivity(mContext, response);
                }
            }
        });

    }

    /**
     * Sizes up the pending download and picks the path. On Wi-Fi the download starts at once; on
     * other networks the user confirms the size first. Any parse or connectivity exception opens
     * the retry dialog.
     */
    private void checkNetworkConnectivity(final Context mContext, final String response) {
        DirectoryUtil.createDir(mContext, "");
        try {
            ArrayList<AssertBean> assertBean = JSONParser.parseForZip(response);
            long fileSizeToBeDownload = checkDownloadDataSize(assertBean);
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this value is null, and the call below throws; the catch offers
            // a retry.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork.getType() == (ConnectivityManager.TYPE_WIFI)) {
                downloadContent(mContext, assertBean, response);
            } else {
                downloadConformationDialog(fileSizeToBeDownload, assertBean, response, mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retryDialog(mContext);
        }
    }

    private void downloadContent(Context mContext, final ArrayList<AssertBean> assertBeanList, final String response) {
        // Each file's share of 100 percent, rounded half-up to two decimals through BigDecimal.
        // For example, 3 files gives 33.333…, stored as 33.33, so 2 finished files show 66.66%.
        percentageValue = 100 / (float) assertBeanList.size();
        percentageValue = new BigDecimal(Float.toString(percentageValue)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        final ArrayList<AssertBean> processedFiles = new ArrayList<>();
        int POOL_SIZE = 10;
        // Core and maximum size are both 10, and the queue holds as many tasks as there are files.
        // So ten downloads run at a time and the rest wait in the queue, with no task turned away.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 100, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(assertBeanList.size()));
        boolean isShow = true;
        for (int i = 0; i < assertBeanList.size(); i++) {
            // The progress dialog is created at most once per call, and only while the download is
            // not yet marked complete.
            if (showDialog() && isShow) {
                downloadProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.zip_downloading) + " 0%");
                isShow = false;
            }
            new DownloadFileFromUrl(mContext, assertBeanList.get(i), new DownloadCallback() {
                @Override
                public void downloadComplete(String errorMsg, final int position) {
                    // position is the loop index passed to DownloadFileFromUrl, so it points back
                    // to this file's entry.
                    assertBeanList.get(position).setProcessed(true);
                    if (errorMsg.isEmpty()) {
                        LogUtil.v(TAG, "DOWNLOADED " + position);
                        assertBeanList.get(position).setDownloaded(true);
                    } else {
                        assertBeanList.get(position).setDownloaded(false);
                        LogUtil.v(TAG, "FAILED " + position);
                        // The first offline failure clears isNetwork, closes progress and asks to
                        // retry. It returns before the file is added to processedFiles, so the
                        // completion check below can no longer succeed for this run.
                        if (!CheckNetworkState.isOnline(mContext) && isNetwork) {
                            isNetwork = false;
                            dismissDownloadProgress();
                            retryDialog(mContext);
                            return;
                        }
                    }
                    processedFiles.add(assertBeanList.get(position));
                    if (isNetwork) {
                        // Completion counts every processed file, failed or not. The run succeeds
                        // only if each entry is flagged as downloaded; otherwise the user is
                        // offered a retry.
                        if (processedFiles.size() == assertBeanList.size()) {
                            dismissDownloadProgress();
                            boolean isDownloadSuccess = true;
                            for (int k = 0; k < assertBeanList.size(); k++) {
                                if (!assertBeanList.get(k).isDownloaded()) {
                                    isDownloadSuccess = false;
                                    break;
                                }
                            }

                            if (isDownloadSuccess) {
                                afterAllFileDownloaded(response);
                            } else {
                                retryDialog(mContext);
                            }
                        } else {
                            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                                float value = percentageValue * processedFiles.size();
                                // Rounding can push the running total past 100, so the message is
                                // capped at 100.00%.
                                if (value > 100) {
                                    downloadProgressDialog.setMessage(mContext.getResources().getString(R.string.zip_downloading)
                                            + " " + String.format("%.2f", 100.0F) + "%");
                                } else {
                                    downloadProgressDialog.setMessage(mContext.getResources().getString(R.string.zip_downloading)
                                            + " " + String.format("%.2f", value) + "%");
                                }
                            }
                        }
                    }
                }
            }, i).executeOnExecutor(executor);
        }
        // shutdown lets the queued downloads finish but accepts no new tasks. A retry builds a new
        // executor.
        executor.shutdown();
    }

    private void dismissDownloadProgress() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * Parses the whole data response once all files are present. A parse failure opens the retry
     * dialog.
     */
    private void afterAllFileDownloaded(String response) {

        try {
            JSONParser.parseAllDataJson(mContext, response);
        } catch (Exception e) {
            e.printStackTrace();
            retryDialog(mContext);
        }

    }

    /**
     * Adds the declared size of each listed file that is missing or whose MD5 differs from the
     * server checksum. For example, sizes 100, 200 and 300 where only the first exists with a
     * matching checksum give 500.
     */
    private long checkDownloadDataSize(ArrayList<AssertBean> aList) {
        long downloadSize = 0;
        String fileCkecksum;
        for (int i = 0; i < aList.size(); i++) {
            File file = new File(DirectoryUtil.getBaseDirectory(mContext)
                    + aList.get(i).getPath());
            if (file.exists()) {
                fileCkecksum = Utils.fileToMD5(file.getPath());
                if (fileCkecksum.equalsIgnoreCase(aList.get(i).getMd5_checksum())) {
                    // File to be downloaded is already exist and no need to
                    // download it
                } else {
                    int fileSize = Integer.parseInt(aList.get(i).getSize());
                    downloadSize = downloadSize + fileSize;

                }
            } else {
                int fileSize = Integer.parseInt(aList.get(i).getSize());
                downloadSize = downloadSize + fileSize;

            }
        }
        return downloadSize;
    }

    /**
     * The positive button starts the full download. The negative button goes on with the existing
     * data if the database holds any (version not -1); otherwise it closes the app's splash
     * without data.
     */
    private void downloadConformationDialog(long fileSize, final ArrayList<AssertBean> aList,
                                            final String response, final Context mContext) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(mContext.getString(R.string.app_name));
        alertDialogBuilder
                .setMessage(Utils.humanReadableByteCount(fileSize, true) + " "
                        + mContext.getString(R.string.download_size)).setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.update_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                downloadContent(mContext, aList, response);
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.continue_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DbHelper dbHelper = DbHelper.getInstance(mContext);
                                if (dbHelper.getVersionBean() != -1) {
                                    isDownloadCompleted = true;
                                    isReadyToMove();
                                } else {
                                    finish();
                                }

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * The dialog is built inside runOnUiThread because download and request callbacks may arrive
     * off the UI thread. Retry runs the same token-or-version decision as apiCalling. Cancel moves
     * on only if isDownloadCompleted was already set.
     */
    private void retryDialog(final Context mContext) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setTitle(mContext.getString(R.string.app_name));
                    alertDialogBuilder
                            .setMessage(mContext.getString(R.string.download_error_msg)).setCancelable(false)
                            .setPositiveButton(mContext.getString(R.string.retry_btn),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String token = SharedPrefrence.getToken(mContext);
                                            if (token != null && !token.isEmpty()) {
                                                callForCheckVersion();
                                            } else {
                                                getToken();
                                            }
                                        }
                                    })
                            .setNegativeButton(mContext.getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            isReadyToMove();
                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public gate. Nothing happens until isDownloadCompleted is true.
     */
    public void isReadyToMove() {
        if (isDownloadCompleted) {
            moveToNextScreen();
        }
    }

    /**
     * Returns the inverse of isDownloadCompleted.
     */
    private boolean showDialog() {
        if (isDownloadCompleted) {
            return false;
        } else {
            return true;
        }
    }

    private void moveToNextScreen() {
        // Setting this flag means later launches skip the language chooser.
        SharedPrefrence.getInstance(mContext).writeBooleanPrefs(SharedPrefrence.IS_LANGUAGE_SETUP, true);
        new ScheduleNotificationsTask(this).execute();
        DbHelper dbHelper = DbHelper.getInstance(mContext);
        // Without local data (version -1), no next screen is started and the activity only
        // finishes. With data, the signed-up flag chooses between sign-up and the menu.
        if (dbHelper.getVersionBean() != -1) {
            if (!SharedPrefrence.getInstance(mContext).readBooleanPrefs(SharedPrefrence.IS_SIGNED_UP)) {
                Intent tempIntent = new Intent(this, SignUpActivity.class);
                startActivity(tempIntent);
                finish();
            } else {
                Intent intent = new Intent(this, MenuActivity.class);
                startActivity(intent);
                finish();
            }
        }
        finish();
    }

    /**
     * The empty body keeps the back button from leaving the splash screen during setup.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Request callbacks call this before showing the retry dialog, so that Cancel there can still
     * move on.
     */
    public void setDownloadCompleted(boolean downloadCompleted) {
        isDownloadCompleted = downloadCompleted;
    }

}
