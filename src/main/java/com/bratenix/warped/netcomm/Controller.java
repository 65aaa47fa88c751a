/*
 * Runs one HTTP request per Controller instance and delivers the reply as a string to a
 * TaskCompleteListener. The constructor picks the URL: the caller's URL for data downloads, a
 * fixed endpoint for the other request codes. It then starts a BackgroundTask if the device is
 * online. When offline, a SplashActivity can still go ahead using earlier downloaded data.
 * Otherwise an error dialog is shown. BackgroundTask shares the progress dialog, the error flag
 * and the request body with the outer instance, and it reports failures as JSON in the same shape
 * as a server reply.
 */
package com.bratenix.warped.netcomm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.bratenix.warped.R;
import com.bratenix.warped.activity.SplashActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class Controller {
    private boolean isShowLoader = false;
    private ProgressDialog dialog;
    private TaskCompleteListener mListener = null;
    private boolean isError = false;
    private String TAG = Controller.class.getSimpleName();
    private RequestBody mRequestBody;
    private String mUrl;
    /**
     * One of the RequestType codes. It is read in the constructor and again in doInBackground to
     * choose the request shape.
     */
    private byte method;

    public Controller(final Context mContext, byte method, String url, RequestBody mRequestBody, boolean isShowLoader, TaskCompleteListener mListener) {
        this.mListener = mListener;
        this.method = method;
        // Only the data download takes its URL from the caller. For the other codes the url
        // argument is ignored and getMethodName supplies the URL.
        if (RequestType.REQ_DO_GET_DATA == method)
            mUrl = url;
        else
            mUrl = getMethodName(method);
        this.isShowLoader = isShowLoader;
        this.mRequestBody = mRequestBody;
        // The request starts from inside the constructor, so creating a Controller is the whole
        // call. Nothing else needs to be invoked.
        if (CheckNetworkState.isOnline(mContext)) {
            new BackgroundTask(mContext).execute();
        } else {
            if (mContext instanceof SplashActivity) {
                // Offline: continue with previously downloaded data if available
                File file = new File(DirectoryUtil.getBaseDirectory(mContext) + "/assets/");
                // Offline start needs the assets directory, the database and a stored version row;
                // if any of them is missing the user gets the error dialog instead.
                if (file.exists() && file.isDirectory() && Utils.checkDataBase(mContext)) {
                    DbHelper dbHelper = DbHelper.getInstance(mContext);
                    // A positive count from getVersionBean counts as earlier data, which lets the
                    // splash screen mark the download done and move on.
                    if (dbHelper.getVersionBean() > 0) {
                        ((SplashActivity) mContext).setDownloadCompleted(true);
                        ((SplashActivity) mContext).isReadyToMove();
                    } else {
                        networkErrorDialog(mContext);
                    }
                } else {
                    networkErrorDialog(mContext);
                }

            } else {
                networkErrorDialog(mContext);
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has only a Cancel button. On the splash screen,
     * Cancel continues with stored data if a version row exists and finishes the activity if not.
     * On any other screen it only dismisses the dialog.
     */
    public void networkErrorDialog(final Context mContext) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(mContext.getResources().getString(R.string.app_name));
        alertDialog.setMessage(mContext.getResources().getString(R.string.download_error_msg));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mContext instanceof SplashActivity) {
                    DbHelper dbHelper = DbHelper.getInstance(mContext);
                    if (dbHelper.getVersionBean() > 0) {
                        ((SplashActivity) mContext).isReadyToMove();
                    } else {
                        ((SplashActivity) mContext).finish();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Wraps a failure in the same JSON shape as a server reply with result_code "0", so listeners
     * parse errors and responses alike. The message is quoted as a JSON string; null gives "".
     */
    private String errorMsg(String msg) {
        // For example, errorMsg("Timeout") gives {"message":"Timeout","result_code":"0"}.
        return "{\"message\":" +
                JSONObject.quote(msg) +
                ",\"result_code\":\"0\"}";
    }

    /**
     * The dialog exists only when isShowLoader was true, so the null check covers requests made
     * without a loader.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Serialises the body into an okio Buffer and reads it back as UTF-8 text. This is used only
     * to log POST bodies, and an IOException yields the text "Error".
     */
    private String bodyToString(final RequestBody request) {

        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();  // won't happen
            return "Error";
        }
    }

    /**
     * Maps a request code to its fixed endpoint. REQ_DO_GET_DATA and any unmatched code give null;
     * the data download does not use this method because the constructor takes the caller's URL
     * for it.
     */
    private String getMethodName(byte method) {
        String methodName = null;
        switch (method) {
            case RequestType.REQ_DO_GET_DATA:
                methodName = null;
                break;
            case RequestType.REQ_USER_DETAIL:
                methodName = "https://api.festival-app.example/api/user/";
                break;
            case RequestType.REQ_CHECK_VERSION:
                methodName = "https://cdn.festival-app.example/assets/v3/check.json";
                break;
            case RequestType.REQ_GET_TOKEN:
                methodName = "https://api.festival-app.example/api/token/";
                break;
        }
        return methodName;
    }

    /**
     * Runs the HTTP call off the main thread; the listener is called exactly once, from
     * onPostExecute on the main thread, with the response or the catch blocks' error.
     */
    private class BackgroundTask extends AsyncTask<String, String, String> {
        Context mContext;

        public BackgroundTask(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept in the outer field so that dismissDialog can close it from either
            // the failure path or onPostExecute.
            if (isShowLoader) {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage(mContext.getResources().getString(R.string.please_wait));
                dialog.setCancelable(false);
                dialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = null;
            String android_version = "Android " + Build.VERSION.RELEASE;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // Builds a header such as "Android <release> Model <brand> <model>" from the device
            // build properties.
            String user_agent = android_version + " Model " + brand + " " + model;
            Request request;
            try {
                // A token request is always a POST with an empty body and replaces any body the
                // caller passed. Other requests are POST when a body was given and a plain GET
                // otherwise, since GET is OkHttp's default method.
                if (RequestType.REQ_GET_TOKEN == method) {
                    mRequestBody = RequestBody.create(null, new byte[0]);
                    request = new Request.Builder()
                            .url(mUrl)
                            .post(mRequestBody)
                            .header("User-Agent", user_agent)
                            .build();
                    LogUtil.e(TAG, "Request : " + mUrl);
                } else if (mRequestBody != null) {
                    request = new Request.Builder()
                            .url(mUrl)
                            .post(mRequestBody)
                            .header("User-Agent", user_agent)
                            .build();
                    LogUtil.e(TAG, "Request : " + mUrl + "&" + bodyToString(mRequestBody));
                } else {
                    request = new Request.Builder()
                            .url(mUrl)
                            .header("User-Agent", user_agent)
                            .build();
                    LogUtil.e(TAG, "Request : " + mUrl);
                }
                // A new client is built for every request, and execute() blocks this background
                // thread until the reply or a failure arrives.
                final OkHttpClient client = new SelfSignInClient(mContext).getOkHttpClient();
                Call call = client.newCall(request);
                Response response = call.execute();
                // The HTTP status is not inspected, so whatever body the server returns reaches
                // the listener as a normal response.
                responseString = response.body().string();
                LogUtil.e(TAG, "Response : " + responseString);
            } catch (SocketTimeoutException e) {
                // On failure the error is handed to onPostExecute, and isError tells it apart there.
                dismissDialog();
                e.printStackTrace();
                isError = true;
                responseString = errorMsg(mContext.getResources().getString(R.string.time_out_exception));
            } catch (Exception e) {
                dismissDialog();
                e.printStackTrace();
                isError = true;
                responseString = errorMsg(e.getMessage());
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Runs on the main thread for every request; a listener's own failure is only printed.
            if (!isError) {
                try {
                    dismissDialog();
                    mListener.onTaskComplete(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mListener.onTaskComplete(response);
            }
        }
    }
}
