/*
 * Imports one full JSON data document into the local database on a background thread while a
 * blocking progress dialog is shown. onPreExecute shows the dialog, doInBackground hands the
 * stored response to dataOperation, and onPostExecute dismisses the dialog and notifies the
 * listener. dataOperation first builds every bean and list from the JSON, then writes them through
 * the shared DbHelper, then pairs each asset path with the data version, and writes the version
 * last.
 */
package com.bratenix.warped.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bratenix.warped.R;
import com.bratenix.warped.model.ArtistBean;
import com.bratenix.warped.model.AssertBean;
import com.bratenix.warped.model.AssertWithVersion;
import com.bratenix.warped.model.DiscoverBean;
import com.bratenix.warped.model.FestivalBean;
import com.bratenix.warped.model.InfoBean;
import com.bratenix.warped.model.LiveStreamingBean;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.MapBean;
import com.bratenix.warped.model.NavigationBean;
import com.bratenix.warped.model.NewsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.model.PrivacyBean;
import com.bratenix.warped.model.SplashFooterBean;
import com.bratenix.warped.model.VersionBean;
import com.bratenix.warped.netcomm.TaskCompleteListener;
import com.bratenix.warped.tools.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Like any AsyncTask, an instance can be executed once, so each import needs a new AppData;
 * execute arguments are ignored.
 */
public class AppData extends AsyncTask<String, Void, String> {

    private static final String TAG = AppData.class.getSimpleName();
    private Context mContext;
    /**
     * Raw JSON text supplied through the constructor and parsed once in dataOperation.
     */
    private String response;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread; null until
     * the task starts.
     */
    private ProgressDialog progressDialog;

    private TaskCompleteListener mListener;

    public AppData(Context context, String response, TaskCompleteListener listener) {
        this.mContext = context;
        this.response = response;
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Parse and database errors are caught inside dataOperation, so the task still reaches
        // onPostExecute and the listener is called even after a failed import.
        dataOperation(mContext, response);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        try {

            // The null and isShowing checks let this run even when no dialog exists or it is
            // already closed.
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.dismiss();

            // s is always null, so the listener learns only that the import ended, not whether it
            // succeeded; an exception thrown by the listener is printed, not rethrown.
            mListener.onTaskComplete(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getResources().getString(R.string.please_wait));
        // Not cancelable, so the user cannot back out of the dialog while the database is being
        // written.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * All parsing finishes before the first database write, so a missing meta, privacy, footer,
     * festival or map object raises a NullPointerException during parsing, the outer catch prints
     * it, and no DbHelper method is called.
     */
    private void dataOperation(Context context, String response) {
        try {
            DbHelper databaseHelper = DbHelper.getInstance(context);

            //Parsing data.................
            JSONObject jObj = new JSONObject(response);
            /**
             * Parsing json data
             * */

            Long startTime = System.currentTimeMillis();

            //MetaJson Parsing
            JSONObject metaObj = jObj.optJSONObject("meta");
            VersionBean versionBean = new VersionBean();
            // Kept in a local because it is used twice: in the VersionBean here and on every
            // AssertWithVersion row built after the inserts.
            String dataVersion = metaObj.optString("data_version");
            versionBean.setVesionNumber(dataVersion);
            String appName = metaObj.optString("app_name");
            versionBean.setAppName(appName);

            //Parsing privacyJson
            JSONObject privacyObj = jObj.optJSONObject("privacy");
            String privacyUrl = privacyObj.optString("url");
            PrivacyBean privacyBean = new PrivacyBean();
            privacyBean.setUrl(privacyUrl);

            //Parsing Performances Json
            JSONArray performances = jObj.optJSONArray("performances");
            ArrayList<PerformancesBean> performancesList = new ArrayList<>();
            // Optional array pattern used for each list below: a missing key gives null and an
            // empty list is still passed to DbHelper, while an element that is not an object
            // reaches the bean constructor as null.
            if (null != performances) {
                for (int i = 0; i < performances.length(); i++) {
                    JSONObject jsonObject = performances.optJSONObject(i);
                    performancesList.add(new PerformancesBean(jsonObject));
                }
            }

            //Parsing artist Json
            JSONArray artists = jObj.optJSONArray("artists");
            ArrayList<ArtistBean> artistList = new ArrayList<>();
            if (null != artists) {
                for (int i = 0; i < artists.length(); i++) {
                    JSONObject jsonObject = artists.optJSONObject(i);
                    artistList.add(new ArtistBean(jsonObject));
                }
            }

            //Parsing info json
            JSONArray info = jObj.optJSONArray("info");
            ArrayList<InfoBean> infoBeanArrayList = new ArrayList<>();
            if (null != info) {
                for (int i = 0; i < info.length(); i++) {
                    JSONObject jsonObject = info.optJSONObject(i);
                    infoBeanArrayList.add(new InfoBean(jsonObject));
                }
            }

            //Parsing locations Json
            JSONArray locations = jObj.optJSONArray("locations");
            ArrayList<LocationsBean> locationList = new ArrayList<>();
            if (null != locations) {
                for (int i = 0; i < locations.length(); i++) {
                    JSONObject jsonObject = locations.optJSONObject(i);
                    locationList.add(new LocationsBean(jsonObject));
                }
            }

            //Parsing Assets Json
            ArrayList<AssertBean> assertBeanList = null;
            try {
                JSONObject assetsObj = jObj.optJSONObject("assets");
                JSONObject manifestObj = assetsObj.optJSONObject("manifest");
                String baseUrl = manifestObj.optString("base_url");
                JSONArray filesArray = manifestObj.optJSONArray("files");
                // Created before files is read, so a missing files array leaves an empty list
                // rather than null, and a non-object entry stops the loop with the entries before
                // it kept.
                assertBeanList = new ArrayList<>();
                for (int i = 0; i < filesArray.length(); i++) {
                    AssertBean assertBean = new AssertBean();
                    assertBean.setBaseUrl(baseUrl);

                    JSONObject jObject = filesArray.optJSONObject(i);
                    String path = jObject.optString("path");
                    assertBean.setPath(path);
                    String size = jObject.optString("size");
                    assertBean.setSize(size);
                    String md5Checksum = jObject.optString("md5_checksum");
                    assertBean.setMd5_checksum(md5Checksum);
                    // i always equals the current size here, so add(i, ...) appends and the list
                    // keeps manifest order.
                    assertBeanList.add(i, assertBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Parsing footer Json
            JSONObject footerObj = jObj.optJSONObject("footer");
            SplashFooterBean splashFooterBean = new SplashFooterBean();
            String footerImage = footerObj.optString("image");
            splashFooterBean.setFooterImage(footerImage);
            String footerLink = footerObj.optString("url");
            splashFooterBean.setFooterLink(footerLink);

            //Parsing FestivalJson
            JSONObject festivalObj = jObj.optJSONObject("festival");
            FestivalBean festBean = new FestivalBean();
            String starts = festivalObj.optString("starts");
            festBean.setStarts(starts);
            String ends = festivalObj.optString("ends");
            festBean.setEnds(ends);

            //Parsing Discover Json
            JSONArray discoverArray = jObj.optJSONArray("discover");
            ArrayList<DiscoverBean> discoverList = new ArrayList<>();
            if (null != discoverArray) {
                for (int i = 0; i < discoverArray.length(); i++) {
                    JSONObject jsonObject = discoverArray.optJSONObject(i);
                    DiscoverBean discoverBean = new DiscoverBean();
                    String discoverTitle = jsonObject.optString("title");
                    discoverBean.setTitle(discoverTitle);
                    String discoverTitleZh = jsonObject.optString("title_zh");
                    discoverBean.setTitle_zh(discoverTitleZh);

                    ArrayList<DiscoverBean.DiscoverEntries> entriesList = new ArrayList<>();
                    JSONArray entriesArray = jsonObject.optJSONArray("entries");
                    // Each discover item must carry an entries array; without it length() throws,
                    // the outer catch takes over and nothing is written to the database.
                    for (int j = 0; j < entriesArray.length(); j++) {
                        JSONObject jsObj = entriesArray.optJSONObject(j);
                        // DiscoverEntries is an inner class, so every entry is created through its
                        // discoverBean and bound to that enclosing instance.
                        DiscoverBean.DiscoverEntries entriesDetail = discoverBean.new DiscoverEntries();
                        String type = jsObj.optString("type");
                        entriesDetail.setType(type);
                        // optInt gives 0 for a missing or non-numeric id, so such entries are
                        // stored with id 0.
                        int id = jsObj.optInt("id");
                        entriesDetail.setId(id);
                        entriesList.add(entriesDetail);
                    }
                    discoverBean.setEntriesArray(entriesList);
                    discoverList.add(discoverBean);
                }
            }

            //Navigation Json
            JSONArray navigationArray = jObj.optJSONArray("navigation");
            ArrayList<NavigationBean> navigationList = new ArrayList<>();
            if (null != navigationArray) {
                for (int i = 0; i < navigationArray.length(); i++) {
                    JSONObject jsonObject = navigationArray.optJSONObject(i);
                    NavigationBean navigationBean = new NavigationBean();
                    // order defaults to 0 when missing; the list keeps array order and is not
                    // sorted by this value here.
                    int navigationOrder = jsonObject.optInt("order");
                    navigationBean.setOrder(navigationOrder);
                    String name = jsonObject.optString("name");
                    navigationBean.setName(name);
                    String navigationNameEn = jsonObject.optString("name_en");
                    navigationBean.setName(navigationNameEn);
                    String navigationNameJa = jsonObject.optString("name_ja");
                    navigationBean.setName_ja(navigationNameJa);
                    String navigationImage = jsonObject.optString("image_path");
                    navigationBean.setImage_path(navigationImage);
                    String navigationKey = jsonObject.optString("key");
                    navigationBean.setKey(navigationKey);
                    // optBoolean gives false when enabled is missing, so such an item is stored
                    // with enabled false.
                    Boolean navigationEnabled = jsonObject.optBoolean("enabled");
                    navigationBean.setEnabled(navigationEnabled);
                    navigationList.add(navigationBean);
                }
            }

            //Parsing live Stream Json
            JSONArray liveStreamArray = jObj.optJSONArray("live_stream");
            ArrayList<LiveStreamingBean> liveStreamList = new ArrayList<>();
            if (null != liveStreamArray) {
                for (int i = 0; i < liveStreamArray.length(); i++) {
                    JSONObject jsonObject = liveStreamArray.optJSONObject(i);
                    LiveStreamingBean liveStreamingBean = new LiveStreamingBean();
                    // Both ids default to 0 when absent.
                    int locationId = jsonObject.optInt("location_id");
                    liveStreamingBean.setLocation_id(locationId);
                    int performanceId = jsonObject.optInt("performance_id");
                    liveStreamingBean.setPerformance_id(performanceId);
                    String liveUrl = jsonObject.optString("live_url");
                    liveStreamingBean.setLive_url(liveUrl);
                    String startStreaming = jsonObject.optString("starts");
                    liveStreamingBean.setStarts(startStreaming);
                    String endStreaming = jsonObject.optString("ends");
                    liveStreamingBean.setEnds(endStreaming);
                    liveStreamList.add(liveStreamingBean);
                }
            }
            // The elapsed milliseconds are divided by 1000 in long arithmetic, so whole seconds
            // are logged, truncated: 1999 ms logs 0 and 2500 ms logs 2; news and map parsing come
            // after this log.
            LogUtil.e(TAG, "Parsing data : " + (System.currentTimeMillis() - startTime) / 1000);

            //Parsing news Json
            JSONArray newses = jObj.optJSONArray("news");
            ArrayList<NewsBean> newsList = new ArrayList<>();
            if (null != newses) {
                for (int i = 0; i < newses.length(); i++) {
                    JSONObject jsonObject = newses.optJSONObject(i);
                    newsList.add(new NewsBean(jsonObject));
                }
            }

            //Parsing Map Json
            JSONObject mapObj = jObj.optJSONObject("map");
            MapBean mapBean = new MapBean();
            String mapImage = mapObj.optString("map_image");
            mapBean.setMap_image(mapImage);
            String mapHeight = mapObj.optString("height");
            // Height and width stay strings and go to the _px setters unchanged.
            mapBean.setHeight_px(mapHeight);
            String mapWidth = mapObj.optString("width");
            mapBean.setWidth_px(mapWidth);

            // Timer restarts so the next log covers only the DbHelper writes.
            startTime = System.currentTimeMillis();
            //insertion into Database
            databaseHelper.processPrivacy(privacyBean);
            databaseHelper.processPerformanceData(performancesList);
            databaseHelper.processArtistData(artistList);
            databaseHelper.processInfoData(infoBeanArrayList);
            databaseHelper.processLocationData(locationList);
            // May be null when the assets block failed before creating the list; it is passed as
            // is.
            databaseHelper.processAssertData(assertBeanList);
            databaseHelper.processSplashData(splashFooterBean);
            databaseHelper.processFestivalData(festBean);
            databaseHelper.processDiscoverData(discoverList);
            databaseHelper.processNavigationData(navigationList);
            databaseHelper.processLiveStreamData(liveStreamList);
            databaseHelper.processNewsData(newsList);
            databaseHelper.processMapData(mapBean);
            LogUtil.e(TAG, "Database insertion : " + (System.currentTimeMillis() - startTime) / 1000);

            //insertion for assertWithVersion

            startTime = System.currentTimeMillis();
            ArrayList<AssertWithVersion> assertWithVersionList = new ArrayList<>();
            // Versioned asset rows are built only when the asset list exists; an empty list still
            // reaches processAssertVersioning.
            if (null != assertBeanList) {
                for (int i = 0; i < assertBeanList.size(); i++) {
                    AssertWithVersion assertWithVersion = new AssertWithVersion();
                    // Every row carries the same data_version: three manifest files under version
                    // v give three rows, each pairing v with one path.
                    assertWithVersion.setVersion(dataVersion);
                    assertWithVersion.setFilePath(assertBeanList.get(i).getPath());
                    assertWithVersionList.add(assertWithVersion);
                }
                databaseHelper.processAssertVersioning(assertWithVersionList);
            }
            LogUtil.e(TAG, "Database insersion for assertWithVersion : " + (System.currentTimeMillis() - startTime) / 1000);

            //Version insertion

            startTime = System.currentTimeMillis();
            // Written last, after all content and asset rows, so it is reached only when every
            // earlier step finished without throwing.
            databaseHelper.processVersion(versionBean);
            LogUtil.e(TAG, "Versioning : " + (System.currentTimeMillis() - startTime) / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
