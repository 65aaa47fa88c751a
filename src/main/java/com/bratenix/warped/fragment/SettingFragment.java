/*
 * Settings screen that loads four preference toggles from the database and writes all four back
 * whenever one changes. It also offers sign-up, language choice, a privacy-policy link and a reset
 * of saved selections. "Update application data" runs a chain of calls: a version check request, a
 * comparison of the app version and the stored data version, a fetch of the data manifest, a size
 * estimate, then a pooled download (straight away on Wi-Fi, after confirmation otherwise) and
 * parsing into the database. Most failures in that chain end in a retry dialog that restarts it
 * from the version check. The download callbacks share isShow, isNetwork, percentageValue and
 * downloadProgressDialog.
 */
package com.bratenix.warped.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.bratenix.warped.R;
import com.bratenix.warped.activity.AppVersionActivity;
import com.bratenix.warped.activity.PrivacyPolicyWebViewActivity;
import com.bratenix.warped.activity.SignUpActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.directory.DirectoryUtil;
import com.bratenix.warped.download.DownloadCallback;
import com.bratenix.warped.download.DownloadFileFromUrl;
import com.bratenix.warped.model.AssertBean;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.model.SettingBean;
import com.bratenix.warped.model.VersionBean;
import com.bratenix.warped.netcomm.CheckNetworkState;
import com.bratenix.warped.netcomm.Controller;
import com.bratenix.warped.netcomm.JSONParser;
import com.bratenix.warped.netcomm.RequestType;
import com.bratenix.warped.netcomm.TaskCompleteListener;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.ScheduleNotificationsTask;
import com.bratenix.warped.utils.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Mirror the four boolean columns of the settings row; setSetting reads all four at once.
     */
    private ToggleButton newsUpdateIv, scheduleUpdateIv, scheduleAlertIv, privacyIv;
    /**
     * Assigned in getSetting, which must run before setSetting dereferences it.
     */
    private DbHelper dbHelper;
    private Context mContext;
    private ProgressDialog downloadProgressDialog;
    /**
     * Percent of the progress bar one finished file adds, rounded to two decimals in
     * downloadContent.
     */
    private float percentageValue;
    private Button signUpBtn,languageBtn;
    private String TAG=SettingFragment.class.getSimpleName();
    /**
     * isShow is true until the progress dialog is first shown, and only onCreateView sets it true
     * again. isNetwork is reset to true at the start of each download run and cleared by the first
     * failed callback that finds the device offline, so that run shows only one retry dialog.
     */
    private boolean isShow,isNetwork;
    private TextView privacyPolicyText;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        // Kept so the asynchronous callbacks and listeners below have a Context to build dialogs
        // and tasks with.
        mContext = getActivity();
        isShow=true;
        isNetwork=true;


        newsUpdateIv = (ToggleButton) view.findViewById(R.id.newsUpdateIv);
        scheduleUpdateIv = (ToggleButton) view.findViewById(R.id.scheduleUpdateIv);
        scheduleAlertIv = (ToggleButton) view.findViewById(R.id.scheduleAlertIv);
        privacyIv = (ToggleButton) view.findViewById(R.id.privacyIv);
        privacyPolicyText = (TextView) view.findViewById(R.id.privacyPolicyText);
        signUpBtn=(Button)view.findViewById(R.id.signUpBtn);
        languageBtn=(Button)view.findViewById(R.id.languageBtn);

        TextView updateApplicationData = (TextView) view.findViewById(R.id.updateApplicationData);
        TextView resetApplicationData = (TextView) view.findViewById(R.id.resetApplicationData);
        TextView privacyDescription = (TextView) view.findViewById(R.id.privacyDescription);

        updateApplicationData.setOnClickListener(this);
        resetApplicationData.setOnClickListener(this);
        privacyDescription.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        languageBtn.setOnClickListener(this);

        // Runs before the change listeners are attached, so its setChecked calls neither write
        // back to the database nor reschedule notifications.
        getSetting();

        // Each listener saves the state of all four toggles, not only the one that changed.
        newsUpdateIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSetting();
            }
        });
        scheduleUpdateIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSetting();
            }
        });
        scheduleAlertIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSetting();
                // Sets the alarms again, or cancels them when alerts are now off.
                new ScheduleNotificationsTask(mContext).execute();

            }
        });
        privacyIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSetting();

            }
        });

        // Runs after the views are bound because it reads privacyPolicyText's current text.
        clickablePrivacyPolicy();

        return view;
    }

    /**
     * clickable privacy policy
     */
    private void clickablePrivacyPolicy()
    {
        try
        {
            // The span made here turns the whole privacy_policy string into one link that opens
            // the in-app web view.
            SpannableString ss = new SpannableString(getString(R.string.privacy_policy));
            ClickableSpan clickableSpan = new ClickableSpan()
            {
                @Override
                public void onClick(View textView)
                {
                    Intent intent = new Intent(mContext, PrivacyPolicyWebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            // The span end comes from the text the layout already put in the TextView, not from
            // ss. If that text is longer than ss, setSpan throws and the catch below leaves the
            // view without a link.
            ss.setSpan(clickableSpan, 0, privacyPolicyText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyPolicyText.setText(ss);
            // Without LinkMovementMethod, touches never reach the ClickableSpan. The transparent
            // highlight hides the press colour on the link.
            privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyPolicyText.setLinkTextColor(Color.BLUE);
            privacyPolicyText.setHighlightColor(Color.TRANSPARENT);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.updateApplicationData:
                callForCheckVersion();
                break;
            case R.id.resetApplicationData:
                ConformResetDialog(getActivity());
                break;
            case R.id.signUpBtn:
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                break;
            case R.id.languageBtn:
                Utils.languageChooser(getActivity(), new Utils.LanguageSelectionListener() {
                    @Override
                    public void onLanguageSelection(Configuration newConfig) {
                        // Hands the configuration chosen in the language picker to the host
                        // activity so it can apply it.
                        getActivity().onConfigurationChanged(newConfig);

                    }
                });

                break;
        }

    }

    /**
     * API call for check version
     */
    private void callForCheckVersion()
    {
        // The version response comes back as text, which is parsed twice: once as raw JSON to look
        // for a timeout, and once by JSONParser into a VersionBean.
        new Controller(getActivity(),RequestType.REQ_CHECK_VERSION,null,null,true, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object obj)
            {
                if (obj!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(obj.toString());
                        // Timeouts arrive as JSON whose message equals the time_out_exception
                        // string. They get the retry dialog instead of a version comparison.
                        if (jsonObject.optString("message").equalsIgnoreCase(getActivity().getResources().getString(R.string.time_out_exception)))
                        {
                            retryDialog(getActivity());
                        }
                        else
                        {
                            DbHelper dbHelper=DbHelper.getInstance(getActivity());
                            VersionBean versionBean =JSONParser.parseCheckVersion(obj.toString());
                            // Non-numeric version strings throw NumberFormatException here. The
                            // catch below only prints it, so no dialog appears.
                            int currentVersion=Integer.parseInt(versionBean.getCurrentVersion());
                            int minimumVersion=Integer.parseInt(versionBean.getMinimumRequiredVersion());
                            // Example: the server reports current 12 and minimum 10. An app at 12
                            // goes straight to the data check. An app at 11 gets the store toast
                            // and then the data check. An app at 9 is sent to AppVersionActivity,
                            // and the host activity is finished.
                            if (currentVersion== Utils.getAppVersion(getActivity()))
                            {
                                checkDataVersion(versionBean,dbHelper);
                            }
                            else
                            {

                                Toast.makeText(getActivity(),getString(R.string.app_update_playstore),Toast.LENGTH_LONG).show();
                                if (Utils.getAppVersion(getActivity())>=minimumVersion)
                                {
                                    checkDataVersion(versionBean,dbHelper);
                                }
                                else
                                {
                                    Intent intent = new Intent(getActivity(), AppVersionActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A null versionBean does nothing. Otherwise it decides between the no-update dialog and
     * fetching the manifest at versionBean's data-file URL.
     */
    private void checkDataVersion(VersionBean versionBean,DbHelper dbHelper)
    {
        String url;
        if (versionBean!=null) {
            url = versionBean.getDataFile();
            // A missing database, or a stored data version of -1, always leads to a full fetch
            // without comparing versions.
            if (Utils.checkDataBase(getActivity()) && dbHelper.getVersionBean() != -1) {
                // Only exact equality counts as up to date. A stored version that is higher or
                // lower than the server's still triggers a fetch.
                if (dbHelper.getVersionBean() == Integer.parseInt(versionBean.getVesionNumber())) {
                    noUpdateDialog(getActivity());
                } else {
                    callForGetData(url);
                }

            } else {
                callForGetData(url);
            }
        }
    }




    /**
     * API call for getting data
     * @param url
     */
    private void callForGetData(String url) {

        // The URL is passed as the request argument. A null result ends the chain silently, with
        // no retry dialog.
        new Controller(getActivity(), RequestType.REQ_DO_GET_DATA, url, null,true, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object obj)
            {

                if (obj!=null)
                {
                    String response=obj.toString();
                    checkNetworkConnectivity(getActivity(),response);
                }

            }
        });
    }

    /**
     * Download right away on wifi, otherwise ask the user first
     */
    private void checkNetworkConnectivity(Context mContext,String response)
    {
        // The base directory is created before checkDownloadDataSize builds file paths under it.
        DirectoryUtil.createDir(mContext,"");
        try
        {
            ArrayList<AssertBean> assertBean = JSONParser.parseForZip(response);
            // The size counts only entries whose local file is missing or has a different MD5. It
            // is used only for the confirmation message.
            long fileSizeToBeDownlaod= checkDownloadDataSize(assertBean);

            ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network. The resulting
            // exception lands in the catch below and shows the retry dialog.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Wi-Fi downloads without asking. Any other connection type asks first with the
            // estimated size.
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                downloadContent(mContext,assertBean,response);
            } else {
                downloadConformationDialog(fileSizeToBeDownlaod, assertBean,response,mContext);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            retryDialog(mContext);
        }
    }

    /**
     * Download data from server on a pool of worker threads
     * @param assertBeanList
     */
    private void downloadContent(Context mContext,ArrayList<AssertBean> assertBeanList, String response) {
        // Example: 3 entries give 33.333…, rounded half-up to 33.33 per file. An empty list gives
        // Infinity, which BigDecimal cannot parse, so the method throws before any download
        // starts.
        percentageValue = 100.0f / assertBeanList.size();
        percentageValue = new BigDecimal(Float.toString(percentageValue)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        // Collects each finished entry, successful or failed. The run is over when its size equals
        // the list size.
        final ArrayList<AssertBean> processedFiles = new ArrayList<>();
        isNetwork = true;
        // Up to 10 downloads run at once. The queue can hold as many tasks as there are entries,
        // so every task that waits for a thread fits and none is rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(10, 10, 100, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(assertBeanList.size()));
        for (int i = 0; i < assertBeanList.size(); i++) {

            // Only the first iteration can show the dialog, and only when isShow is still true.
            // isShow is then cleared so later iterations reuse the same dialog.
            if (isShow)
            {
                downloadProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.zip_downloading) + " 0%");
                isShow=false;
            }

            // The index i is passed along so the callback can mark the matching entry through pos.
            new DownloadFileFromUrl(mContext,assertBeanList.get(i), new DownloadCallback() {
                @Override
                public void downloadComplete(String msg, int pos) {
                    // An empty msg means success. Any non-empty msg is treated as a failure.
                    assertBeanList.get(pos).setProcessed(true);
                    if (msg.isEmpty()) {
                        LogUtil.d(TAG, "DOWNLOADED " + pos);
                        assertBeanList.get(pos).setDownloaded(true);
                    } else {
                        assertBeanList.get(pos).setDownloaded(false);
                        LogUtil.d(TAG, "FAILED " + pos);
                        // The first failure seen while offline dismisses the progress dialog,
                        // shows the retry dialog and returns before recording the entry. The
                        // processed count therefore never reaches the list size in that run.
                        if (!CheckNetworkState.isOnline(mContext) && isNetwork)
                        {
                            isNetwork=false;
                            dismissDownloadProgress();
                                retryDialog(mContext);
                                return;
                        }
                    }
                    processedFiles.add(assertBeanList.get(pos));
                    // Once isNetwork is false it stays false until the next download run.
                    // Every later callback only records its result and leaves the dialogs alone.
                    if (isNetwork)
                    {
                        // Completion is judged only after every entry has reported. One failed
                        // entry anywhere sends the user to the retry dialog instead of parsing.
                        if (processedFiles.size() == assertBeanList.size()) {
                            dismissDownloadProgress();
                            boolean isSuccess = true;
                            for (int k = 0; k < assertBeanList.size(); k++) {
                                if (!assertBeanList.get(k).isDownloaded()) {
                                    isSuccess = false;
                                    break;
                                }
                            }
                            if (isSuccess) {
                                // Parsing runs only when every entry in the list reports
                                // downloaded.
                                afterAllFileDownloaded(response);
                            } else {
                                retryDialog(mContext);
                            }
                        } else {
                            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                                // Example: with 33.33 per file, two finished files show 66.66%.
                                // The cap keeps the rounded per-file share from showing more than
                                // 100%.
                                float value = percentageValue * processedFiles.size();
                                if (value > 100.0f) {
                                    downloadProgressDialog.setMessage(mContext.getResources().getString(R.string.zip_downloading) + " " +
                                            String.format("%.2f", 100.0f) + "%");
                                } else {
                                    downloadProgressDialog.setMessage(mContext.getResources().getString(R.string.zip_downloading) + " " +
                                            String.format("%.2f", value) + "%");
                                }
                            }
                        }
                    }
                }

            }, i).executeOnExecutor(threadPoolExecutor);
        }
        // Queued downloads still run after shutdown. The pool just accepts no new tasks, and its
        // threads end once the queue drains.
        threadPoolExecutor.shutdown();
    }

    /**
     * Parse the downloaded data into the database
     */
    private void afterAllFileDownloaded(final String response) {
        try {
           JSONParser.parseAllDataJson(getActivity(),response);

        } catch (Exception e) {
            e.printStackTrace();
            retryDialog(getActivity());
        }
    }


    /**
     * Dismiss download progress dialog whenever task finished/exception occur
     */
    private void dismissDownloadProgress() {
        // The dialog may already be gone or never shown, so both checks are needed before
        // dismissing it.
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * Ask the user before downloading the given amount of data
     * @param fileSize
     */
    private void downloadConformationDialog(long fileSize, final ArrayList<AssertBean> aList, final String response, final Context mContext)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(mContext.getString(R.string.app_name));
        alertDialogBuilder
                .setMessage(Utils.humanReadableByteCount(fileSize,true)+" "+ mContext.getString(R.string.download_size))
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.update_btn),new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        downloadContent(mContext,aList,response);

                    }
                })
                .setNegativeButton(mContext.getString(R.string.no),new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Total size of the files that are missing or whose checksum differs
     * @param aList
     */
    private long checkDownloadDataSize(ArrayList<AssertBean> aList)
    {
        long downloadSize=0;
        for (int i=0;i<aList.size();i++)
        {
            // The entry path is appended directly to the base directory string, with no separator
            // added.
            File file=new File(DirectoryUtil.getBaseDirectory(getActivity())+aList.get(i).getPath());
            if (file.exists())
            {
                String checkSum= Utils.fileToMD5(file.getPath());
                if (!checkSum.equalsIgnoreCase(aList.get(i).getMd5_checksum()))
                {
                    int fileSize=Integer.parseInt(aList.get(i).getSize());
                    downloadSize+=fileSize;
                }
            }
            else
            {
                int fileSize=Integer.parseInt(aList.get(i).getSize());
                downloadSize+=fileSize;
            }
        }
        return downloadSize;
    }




    /**
     * Show retry dialog
     */
    private void retryDialog(final Context mContext) {
        // Posted to the UI thread because network and download callbacks call this method. Retry
        // restarts the whole chain from the version check, not just the failed step.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(mContext.getString(R.string.app_name));
                alertDialogBuilder
                        .setMessage(mContext.getString(R.string.download_error_msg))
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.retry_btn), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                callForCheckVersion();
                            }
                        })
                        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
    }

    /**
     * Tell the user the data is already up to date
     * @param mContext
     */
    private void noUpdateDialog(Context mContext)
    {
        // A single OK button, used when the stored data version equals the server's.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(mContext.getResources().getString(R.string.app_name));
        alertDialog.setMessage(mContext.getResources().getString(R.string.no_update_available));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * get toggle button data from database
     */
    private void getSetting() {

         // Also sets the dbHelper field that setSetting uses later.
         dbHelper = DbHelper.getInstance(getActivity());
         SettingBean settingBean = dbHelper.getSettingBeanData();

        if (settingBean != null) {
            newsUpdateIv.setChecked(settingBean.getNewsToggle());
            scheduleUpdateIv.setChecked(settingBean.getScheduleToggle());
            scheduleAlertIv.setChecked(settingBean.getScheduleAlertToggle());
            privacyIv.setChecked(settingBean.getPrivacyToggle());

        } else {

            // With no settings row yet, a default row is inserted and all four toggles start on.
            // The change listeners are not attached yet, so nothing is written back here.
            dbHelper.insertDataForSetting();
            newsUpdateIv.setChecked(true);
            scheduleUpdateIv.setChecked(true);
            scheduleAlertIv.setChecked(true);
            privacyIv.setChecked(true);
        }
    }

    /**
     * update all toggle button data to database on change of state
     */
    private void setSetting() {
        try
        {
            Dao<SettingBean, Integer> settingDao = dbHelper.getSettingBeansDao();
            // The update has no where clause, so it sets these columns on every row of the
            // settings table. The column names must match SettingBean's columns. Errors are only
            // printed, so the toggles can stay changed on screen without being saved.
            UpdateBuilder<SettingBean, Integer> updateBuilder = settingDao.updateBuilder();
            updateBuilder.updateColumnValue("newsToggle", newsUpdateIv.isChecked());
            updateBuilder.updateColumnValue("scheduleToggle", scheduleUpdateIv.isChecked());
            updateBuilder.updateColumnValue("scheduleAlertToggle", scheduleAlertIv.isChecked());
            updateBuilder.updateColumnValue("privacyToggle", privacyIv.isChecked());
            updateBuilder.update();
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * clear all data on reset
     * @param mContext
     */
    private void ConformResetDialog(final Context mContext)
    {
        // Yes clears the selected flag on every performance and location, then turns all four
        // toggles back on. No only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(mContext.getResources().getString(R.string.app_name));
        alertDialog.setMessage(mContext.getResources().getString(R.string.reset_dialog_text));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    DbHelper dbHelper=DbHelper.getInstance(getActivity());
                    ArrayList<PerformancesBean> perList=dbHelper.getAllPerformanceData();
                    for (int i=0; i<perList.size(); i++)
                    {
                        // Only rows currently selected get an update, one statement per row,
                        // matched by id.
                        if (perList.get(i).isPerformanceSelected())
                        {
                            Dao<PerformancesBean, Integer> performancesDao = dbHelper.getPerformancesBeansDao();
                            UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesDao.updateBuilder();
                            updateBuilder.updateColumnValue("performanceSelected",false);
                            updateBuilder.where().eq("id", perList.get(i).getId());
                            updateBuilder.update();
                        }
                    }

                    ArrayList<LocationsBean> locList=dbHelper.getAllLocationData();

                    for (int i=0; i<locList.size(); i++)
                    {
                        if (locList.get(i).isSelected())
                        {
                            Dao<LocationsBean, Integer> locDao = dbHelper.getLocationBeansDao();
                            UpdateBuilder<LocationsBean, Integer> updateBuilder = locDao.updateBuilder();
                            updateBuilder.updateColumnValue("isSelected",false);
                            updateBuilder.where().eq("id", locList.get(i).getId());
                            updateBuilder.update();
                        }
                    }

                    // The change listeners are attached by now, so each toggle that actually flips
                    // saves the settings, and the alert toggle also reschedules notifications. The
                    // explicit setSetting below still saves when none of them changed.
                    newsUpdateIv.setChecked(true);
                    scheduleUpdateIv.setChecked(true);
                    scheduleAlertIv.setChecked(true);
                    privacyIv.setChecked(true);
                    setSetting();

                    dialog.dismiss();
                    // The success toast is skipped when any database step throws, because the
                    // catch only prints the error.
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.reset_data_success), Toast.LENGTH_LONG).show();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        alertDialog.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog.show();



    }



}
