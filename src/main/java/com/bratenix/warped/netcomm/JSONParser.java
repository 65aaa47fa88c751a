/*
 * Turns server JSON into app objects. parseForZip reads the asset manifest into a list of
 * AssertBean file entries. parseCheckVersion reads the "meta" block into a VersionBean.
 * parseAllDataJson hands the full data JSON to an AppData task, and when that task completes it
 * tells the calling screen. The two parse methods catch every exception themselves and return what
 * they have built so far.
 */
package com.bratenix.warped.netcomm;

import android.content.Context;

import com.bratenix.warped.activity.SettingActivity;
import com.bratenix.warped.activity.SplashActivity;
import com.bratenix.warped.database.AppData;
import com.bratenix.warped.model.AssertBean;
import com.bratenix.warped.model.VersionBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {


    public JSONParser() {

    }

    /**
     * Returns as soon as the AppData task is started, and the screen is notified later through the
     * callback. A splash screen is marked as downloaded and asked to move on, a settings screen
     * shows a success dialog, and any other context gets no notice.
     */
    public static void parseAllDataJson(final Context mContext, String jsonString) throws JSONException {


        AppData appData = new AppData(mContext, jsonString, new TaskCompleteListener() {
            @Override
            public void onTaskComplete(Object result) {

                if (mContext instanceof SplashActivity) {
                    ((SplashActivity) mContext).setDownloadCompleted(true);
                    ((SplashActivity) mContext).isReadyToMove();
                } else if (mContext instanceof SettingActivity) {

                    Utils.UpdateSuccessFullDialog(mContext);
                }
            }
        });
        appData.execute();
    }

    /**
     * Expects {"assets":{"manifest":{"base_url":...,"files":[{path,size,md5_checksum},...]}}}.
     * Every file entry gets the shared base_url. A missing assets or manifest object gives an
     * empty list.
     */
    public static ArrayList<AssertBean> parseForZip(String jsonString) throws JSONException {

        ArrayList<AssertBean> assertBeanArrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject assestsObj = jsonObject.optJSONObject("assets");
            if (assestsObj != null) {
                JSONObject menifestJsonObj = assestsObj.optJSONObject("manifest");
                if (menifestJsonObj != null) {
                    String baseUrl = menifestJsonObj.optString("base_url");
                    JSONArray fileArr = menifestJsonObj.optJSONArray("files");
                    // If "files" is missing, fileArr is null and the resulting exception is caught
                    // below, so the method returns an empty list. A missing field inside an entry
                    // becomes "" through optString.
                    for (int i = 0; i < fileArr.length(); i++) {
                        AssertBean assertBean = new AssertBean();
                        assertBean.setBaseUrl(baseUrl);
                        JSONObject fileJsonObj = fileArr.optJSONObject(i);
                        String path = fileJsonObj.optString("path");
                        assertBean.setPath(path);
                        String size = fileJsonObj.optString("size");
                        assertBean.setSize(size);
                        String checkSum = fileJsonObj.optString("md5_checksum");
                        assertBean.setMd5_checksum(checkSum);
                        assertBeanArrayList.add(assertBean);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return assertBeanArrayList;
    }

    /**
     * Returns null when the text is not valid JSON. If "meta" is missing, the bean has already
     * been created when the null access throws, so an empty VersionBean with null fields is
     * returned. A present but empty data_version or version field is stored as "0" by the setters.
     */
    public static VersionBean parseCheckVersion(String jsonString) throws JSONException {
        VersionBean versionBean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject metaJsonObj = jsonObject.optJSONObject("meta");

            versionBean = new VersionBean();

            String dataVersion = metaJsonObj.optString("data_version");
            versionBean.setVesionNumber(dataVersion);

            String appName = metaJsonObj.optString("app_name");
            versionBean.setAppName(appName);

            String dataFile = metaJsonObj.optString("data_file");
            versionBean.setDataFile(dataFile);

            String cuurentVersion = metaJsonObj.optString("current_version_android");
            versionBean.setCurrentVersion(cuurentVersion);

            String minVersion = metaJsonObj.optString("minimum_required_version_android");
            versionBean.setMinimumRequiredVersion(minVersion);



        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionBean;
    }


}
