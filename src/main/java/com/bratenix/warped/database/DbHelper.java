/*
 * Keeps a local SQLite copy of festival content through ORMLite. Each entity class gets one table,
 * created in onCreate, and one Dao that is created lazily and cached in a field. Writers follow
 * three patterns: a mark, merge and sweep sync that returns the rows flagged for a notification; a
 * clear-then-insert reload; and createOrUpdate upserts keyed by id. Readers fetch whole tables,
 * filtered lists or the first row of single-row tables. Most methods print and swallow SQL errors,
 * so callers see a failure only as a null or empty result, and close drops every cached Dao so
 * later calls build fresh ones.
 */
package com.bratenix.warped.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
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
import com.bratenix.warped.model.NotificationBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.model.PrivacyBean;
import com.bratenix.warped.model.SettingBean;
import com.bratenix.warped.model.SplashFooterBean;
import com.bratenix.warped.model.VersionBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Shared helper handed out by getInstance. It is built from the Context of the first call and
     * then reused, so Contexts passed on later calls are ignored.
     */
    private static DbHelper instance = null;
    /**
     * Dao cache with one field per table. Each field stays null until its getter below calls
     * getDao, and close sets them all back to null.
     */
    private Dao<ArtistBean, Integer> artistBeansDao = null;
    private Dao<LocationsBean, Integer> locationsBeansDao = null;
    private Dao<PerformancesBean, Integer> performancesBeansDao = null;
    private Dao<AssertBean, Integer> assertBeansDao = null;
    private Dao<SplashFooterBean, Integer> splashFooterBeansDao = null;
    private Dao<MapBean, Integer> mapBeansDao = null;
    private Dao<VersionBean, Integer> versionBeanDao = null;
    private Dao<PrivacyBean, Integer> privacyBeanDao = null;
    private Dao<SettingBean, Integer> settingBeanDao = null;
    private Dao<InfoBean, Integer> infoBeanDao = null;
    private Dao<FestivalBean, Integer> festivalBeanDao = null;
    private Dao<DiscoverBean, Integer> discoverBeanDao = null;
    private Dao<NavigationBean, Integer> navigationBeanDao = null;
    private Dao<AssertWithVersion, Integer> assertWithVersionsDao = null;
    private Dao<NotificationBean, Integer> notificationDao = null;
    private Dao<LiveStreamingBean, Integer> liveStreamingDao = null;
    private Dao<NewsBean, Integer> newsBeansDao = null;


    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Opens the database named in DatabaseConstant at its schema version, passing null for the
     * default cursor factory. getInstance is the path that shares one helper; calling this
     * constructor directly gives a separate helper object on the same database name.
     */
    public DbHelper(Context context) {
        super(context, DatabaseConstant.DATABASE_NAME, null, DatabaseConstant.DATABASE_VERSION);
    }

    /**
     * Called once, when the database file is first created, and builds one table per entity class,
     * seventeen in all. A SQLException is rethrown unchecked, so a failed table creation aborts
     * the open instead of leaving the helper with a partial schema and no signal.
     */
    @Override
    public void onCreate(final SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ArtistBean.class);
            TableUtils.createTable(connectionSource, PerformancesBean.class);
            TableUtils.createTable(connectionSource, LocationsBean.class);
            TableUtils.createTable(connectionSource, AssertBean.class);
            TableUtils.createTable(connectionSource, SplashFooterBean.class);
            TableUtils.createTable(connectionSource, MapBean.class);
            TableUtils.createTable(connectionSource, VersionBean.class);
            TableUtils.createTable(connectionSource, PrivacyBean.class);
            TableUtils.createTable(connectionSource, SettingBean.class);
            TableUtils.createTable(connectionSource, InfoBean.class);
            TableUtils.createTable(connectionSource, FestivalBean.class);
            TableUtils.createTable(connectionSource, DiscoverBean.class);
            TableUtils.createTable(connectionSource, AssertWithVersion.class);
            TableUtils.createTable(connectionSource, NavigationBean.class);
            TableUtils.createTable(connectionSource, LiveStreamingBean.class);
            TableUtils.createTable(connectionSource, NotificationBean.class);
            TableUtils.createTable(connectionSource, NewsBean.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    // Marks all rows for deletion, updates or inserts the incoming ones, then drops rows not in the list.
    public ArrayList<PerformancesBean> processPerformanceData(ArrayList<PerformancesBean> performancesBeanArrayList) {
        ArrayList<PerformancesBean> showPerformanceListToalert;
        try {
            // Step one touches every row. Setting isToDelete to true marks all rows as stale, and
            // setting isToShowNotification to false clears the alert flags left by the last pass.
            // Both must happen before the loop: the loop clears isToDelete only on the ids it
            // sees, and the final delete depends on that.
            UpdateBuilder<PerformancesBean, Integer> updateBuilder = getPerformancesBeansDao().updateBuilder();
            updateBuilder.updateColumnValue("isToDelete", true);
            updateBuilder.updateColumnValue("isToShowNotification", false);
            updateBuilder.update();
            // Each incoming bean either rewrites the listed columns of its existing row and clears
            // isToDelete, or is inserted whole with whatever flag values the bean itself carries.
            // Columns not named in the update, such as performanceSelected, keep their stored
            // values, so a user's selection survives a sync.
            for (PerformancesBean performancesBean : performancesBeanArrayList) {
                if (getPerformancesBeansDao().idExists(performancesBean.getId())) {
                    UpdateBuilder<PerformancesBean, Integer> updateBuilder1 = getPerformancesBeansDao().updateBuilder();
                    updateBuilder1.where().eq("id", performancesBean.getId());
                    // Text values go through SelectArg, so they are bound as statement arguments
                    // instead of being written into the SQL, and quotes in the data cannot break
                    // the statement. The numeric artistId and locationID are passed directly.
                    updateBuilder1.updateColumnValue("performanceStartTime", getSelectArg(performancesBean.getPerformanceStartTime()));
                    updateBuilder1.updateColumnValue("performanceEndTime", getSelectArg(performancesBean.getPerformanceEndTime()));
                    updateBuilder1.updateColumnValue("performanceDay", getSelectArg(performancesBean.getPerformanceDay()));
                    updateBuilder1.updateColumnValue("artistId", performancesBean.getArtistId());
                    updateBuilder1.updateColumnValue("locationID", performancesBean.getLocationID());
                    updateBuilder1.updateColumnValue("isToDelete", false);
                    updateBuilder1.update();
                } else {
                    getPerformancesBeansDao().create(performancesBean);
                }
            }
            // Sweep step: rows still marked are those whose id was missing from the incoming list.
            // For example, stored ids 1, 2 and 3 with incoming ids 2 and 4 leave 1 and 3 marked,
            // so they are deleted and the table ends holding 2 and 4.
            DeleteBuilder<PerformancesBean, Integer> deleteBuilder = getPerformancesBeansDao().deleteBuilder();
            deleteBuilder.where().eq("isToDelete", true);
            deleteBuilder.delete();
            // Only rows inserted in this pass can hold isToShowNotification true. The first update
            // cleared the flag on every existing row, and the per-id update never sets it. The
            // result is therefore the newly created rows whose beans arrived with the flag set.
            showPerformanceListToalert = (ArrayList<PerformancesBean>) getPerformancesBeansDao().queryForEq("isToShowNotification", true);
        } catch (SQLException e) {
            e.printStackTrace();
            showPerformanceListToalert = new ArrayList<>();
        }
        return showPerformanceListToalert;
    }

    /**
     * Artist version of the same mark, merge and sweep sync, with the same flag handling and
     * return value. For ids already stored it rewrites the name, description, image and social
     * link columns, including the _ja variants.
     */
    public ArrayList<ArtistBean> processArtistData(ArrayList<ArtistBean> artistBeanArrayList) {
        ArrayList<ArtistBean> showAlertList;
        try {
            UpdateBuilder<ArtistBean, Integer> updateBuilder = getArtistBeansDao().updateBuilder();
            updateBuilder.updateColumnValue("isToDelete", true);
            updateBuilder.updateColumnValue("isToShowNotification", false);
            updateBuilder.update();
            for (ArtistBean artistBean : artistBeanArrayList) {
                if (getArtistBeansDao().idExists(artistBean.getId())) {
                    UpdateBuilder<ArtistBean, Integer> updateBuilder1 = getArtistBeansDao().updateBuilder();
                    updateBuilder1.where().eq("id", artistBean.getId());
                    updateBuilder1.updateColumnValue("artistThumbnailImage", getSelectArg(artistBean.getArtistThumbnailImage()));
                    updateBuilder1.updateColumnValue("image", getSelectArg(artistBean.getImage()));
                    updateBuilder1.updateColumnValue("artistName", getSelectArg(artistBean.getArtistName()));
                    updateBuilder1.updateColumnValue("artistNameJa", getSelectArg(artistBean.getArtistNameJa()));
                    updateBuilder1.updateColumnValue("artistDescription", getSelectArg(artistBean.getArtistDescription()));
                    updateBuilder1.updateColumnValue("artistDescriptionJa", getSelectArg(artistBean.getArtistDescriptionJa()));
                    updateBuilder1.updateColumnValue("youtube", getSelectArg(artistBean.getYoutube()));
                    updateBuilder1.updateColumnValue("youtubeThumb", getSelectArg(artistBean.getYoutubeThumb()));
                    updateBuilder1.updateColumnValue("facebook", getSelectArg(artistBean.getFacebook()));
                    updateBuilder1.updateColumnValue("instagram", getSelectArg(artistBean.getInstagram()));
                    updateBuilder1.updateColumnValue("twitter", getSelectArg(artistBean.getTwitter()));
                    updateBuilder1.updateColumnValue("artistWebsite", getSelectArg(artistBean.getArtistWebsite()));
                    updateBuilder1.updateColumnValue("warped_link", getSelectArg(artistBean.getWarped_link()));
                    updateBuilder1.updateColumnValue("isToDelete", false);
                    updateBuilder1.update();
                } else {
                    getArtistBeansDao().create(artistBean);
                }
            }
            DeleteBuilder<ArtistBean, Integer> deleteBuilder = getArtistBeansDao().deleteBuilder();
            deleteBuilder.where().eq("isToDelete", true);
            deleteBuilder.delete();
            showAlertList = (ArrayList<ArtistBean>) getArtistBeansDao().queryForEq("isToShowNotification", true);
        } catch (SQLException e) {
            e.printStackTrace();
            showAlertList = new ArrayList<>();
        }
        return showAlertList;
    }

    /**
     * Location version of the same sync. Besides the text columns, it also rewrites
     * mapPinsDetails, showOnTopLevel, locationChildren and locationParent. Those four are passed
     * as their own values rather than wrapped in SelectArg.
     */
    public ArrayList<LocationsBean> processLocationData(ArrayList<LocationsBean> locationsBeanArrayList) {
        ArrayList<LocationsBean> listToAlert;
        try {
            UpdateBuilder<LocationsBean, Integer> updateBuilder = getLocationBeansDao().updateBuilder();
            updateBuilder.updateColumnValue("isToDelete", true);
            updateBuilder.updateColumnValue("isToShowNotification", false);
            updateBuilder.update();

            for (LocationsBean locationsBean : locationsBeanArrayList) {
                if (getLocationBeansDao().idExists(locationsBean.getId())) {
                    UpdateBuilder<LocationsBean, Integer> updateBuilder1 = getLocationBeansDao().updateBuilder();
                    updateBuilder1.where().eq("id", locationsBean.getId());
                    updateBuilder1.updateColumnValue("title", getSelectArg(locationsBean.getTitle()));
                    updateBuilder1.updateColumnValue("title_ja", getSelectArg(locationsBean.getTitle_ja()));
                    updateBuilder1.updateColumnValue("short_description", getSelectArg(locationsBean.getShort_description()));
                    updateBuilder1.updateColumnValue("short_description_ja", getSelectArg(locationsBean.getShort_description_ja()));
                    updateBuilder1.updateColumnValue("description", getSelectArg(locationsBean.getDescription()));
                    updateBuilder1.updateColumnValue("description_ja", getSelectArg(locationsBean.getDescription_ja()));
                    updateBuilder1.updateColumnValue("icon", getSelectArg(locationsBean.getIcon()));
                    updateBuilder1.updateColumnValue("image", getSelectArg(locationsBean.getImage()));
                    updateBuilder1.updateColumnValue("website", getSelectArg(locationsBean.getWebsite()));
                    updateBuilder1.updateColumnValue("facebook", getSelectArg(locationsBean.getFacebook()));
                    updateBuilder1.updateColumnValue("twitter", getSelectArg(locationsBean.getTwitter()));
                    updateBuilder1.updateColumnValue("instagram", getSelectArg(locationsBean.getInstagram()));
                    updateBuilder1.updateColumnValue("youtube", getSelectArg(locationsBean.getYoutube()));
                    updateBuilder1.updateColumnValue("youtube_thumb", getSelectArg(locationsBean.getYoutube_thumb()));
                    updateBuilder1.updateColumnValue("type", getSelectArg(locationsBean.getType()));
                    updateBuilder1.updateColumnValue("isToDelete", false);
                    updateBuilder1.updateColumnValue("mapPinsDetails", locationsBean.getMapPinsDetails());
                    updateBuilder1.updateColumnValue("showOnTopLevel", locationsBean.isShowOnTopLevel());
                    updateBuilder1.updateColumnValue("locationChildren", locationsBean.getLocationChildren());
                    updateBuilder1.updateColumnValue("locationParent", locationsBean.getLocationParent());
                    updateBuilder1.update();
                } else {
                    getLocationBeansDao().create(locationsBean);
                }
            }
            DeleteBuilder<LocationsBean, Integer> deleteBuilder = getLocationBeansDao().deleteBuilder();
            deleteBuilder.where().eq("isToDelete", true);
            deleteBuilder.delete();
            listToAlert = (ArrayList<LocationsBean>) getLocationBeansDao().queryForEq("isToShowNotification", true);
        } catch (SQLException e) {
            e.printStackTrace();
            listToAlert = new ArrayList<>();
        }
        return listToAlert;
    }

    /**
     * Full reload: the table is emptied, then refilled inside one callBatchTasks run. A bean that
     * fails to insert is printed and skipped, so the rest still go in. Because the clear runs
     * before and outside the batch, a failure in the batch leaves the table empty or only partly
     * filled. An empty list leaves the table empty.
     */
    public void processDiscoverData(final ArrayList<DiscoverBean> discoverBeanArrayList) {
        try {
            // clearTable works on the connection source taken from the Dao, so the Dao must be
            // obtained before the table can be emptied.
            TableUtils.clearTable(getDiscoverBeanDao().getConnectionSource(), DiscoverBean.class);
            getDiscoverBeanDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (DiscoverBean bean : discoverBeanArrayList) {
                        try {
                            getDiscoverBeanDao().create(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the festival row only when the incoming id is not already stored. If the id
     * matches, the stored row stays untouched even when its other fields differ. If the id is new,
     * the table is cleared and the bean inserted, so this path keeps at most one row.
     */
    public void processFestivalData(FestivalBean festivalBean) {
        try {
            if (!getFestivalBeanDao().idExists(festivalBean.getId())) {
                TableUtils.clearTable(getFestivalBeanDao().getConnectionSource(), FestivalBean.class);
                getFestivalBeanDao().create(festivalBean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the single splash row every time: clear the table, then insert the given bean. If
     * the insert fails after the clear, the table is left empty.
     */
    public void processSplashData(SplashFooterBean splashFooterBean) {
        try {
            TableUtils.clearTable(getSplashBeansDao().getConnectionSource(), SplashFooterBean.class);
            getSplashBeansDao().create(splashFooterBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clear and batch reload as processDiscoverData, applied to navigation entries. Per-row
     * failures are skipped, and an empty list leaves no entries.
     */
    public void processNavigationData(final ArrayList<NavigationBean> navigationBeanArrayList) {
        try {
            TableUtils.clearTable(getNavigationBeanDao().getConnectionSource(), NavigationBean.class);
            getNavigationBeanDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (NavigationBean bean : navigationBeanArrayList) {
                        try {
                            getNavigationBeanDao().create(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one notification without clearing anything, so rows accumulate across calls. A
     * failed insert is only printed.
     */
    public void insertNotification(NotificationBean notificationBean){
        try {
            getNotificationBeanDao().create(notificationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored notification, or null if the query fails, so callers must handle null.
     */
    public ArrayList<NotificationBean> getAllNotification(){
        ArrayList<NotificationBean> notificationList = null;

        try {
            if (notificationDao == null) {
                notificationDao = getNotificationBeanDao();
            }
            notificationList = (ArrayList<NotificationBean>) notificationDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationList;
    }

    /**
     * Same clear and batch reload, for live stream entries.
     */
    public void processLiveStreamData(final ArrayList<LiveStreamingBean> liveStreamingBeanList) {
        try {
            TableUtils.clearTable(getLiveStreamBeanDao().getConnectionSource(), LiveStreamingBean.class);
            getLiveStreamBeanDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (LiveStreamingBean liveStreamingBean : liveStreamingBeanList) {
                        try {
                            getLiveStreamBeanDao().create(liveStreamingBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other list loaders, this one does not clear the table. createOrUpdate inserts a
     * bean whose id is new and overwrites the row with the same id otherwise, so stored rows
     * absent from the list remain.
     */
    public void processAssertVersioning(final ArrayList<AssertWithVersion> assertWithVersionsList) {

        try {
            getAssertWithVersionsDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (AssertWithVersion withVersion : assertWithVersionsList) {
                        try {
                            getAssertWithVersionsDao().createOrUpdate(withVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clear and batch reload for asset rows, with the same per-row skip on failure.
     */
    public void processAssertData(final ArrayList<AssertBean> assertList) {
        try {
            TableUtils.clearTable(getAssertBeansDao().getConnectionSource(), AssertBean.class);
            getAssertBeansDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (AssertBean assertBean : assertList) {
                        try {
                            getAssertBeansDao().create(assertBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The update has no where clause, so it first rewrites vesionNumber, appName and dataFile on
     * every existing row. createOrUpdate then stores the bean under its own id, inserting it when
     * that id is absent. For example, with one stored row of id 1 and an incoming bean of id 1,
     * both steps write the same values to that row.
     */
    public void processVersion(final VersionBean versionBean) {
        try {
            UpdateBuilder<VersionBean, Integer> updateBuilder1 = getVersionBeansDao().updateBuilder();
            updateBuilder1.updateColumnValue("vesionNumber", versionBean.getVesionNumber());
            updateBuilder1.updateColumnValue("appName", getSelectArg(versionBean.getAppName()));
            updateBuilder1.updateColumnValue("dataFile", getSelectArg(versionBean.getDataFile()));
            updateBuilder1.update();
            getVersionBeansDao().createOrUpdate(versionBean);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same mark, merge and sweep sync as `processPerformanceData`. The text columns are
     * bound through `SelectArg`.
     */
    public ArrayList<InfoBean> processInfoData(ArrayList<InfoBean> infoBeanArrayList) {
        ArrayList<InfoBean> listToAlert;
        try {
            UpdateBuilder<InfoBean, Integer> updateBuilder = getInfoBeanDao().updateBuilder();
            updateBuilder.updateColumnValue("isToDelete", true);
            updateBuilder.updateColumnValue("isToShowNotification", false);
            updateBuilder.update();
            for (InfoBean infoBean : infoBeanArrayList) {

                // Only heading, content and their _ja columns are rewritten for existing ids.
                // Every other stored InfoBean column keeps its value.
                if (getInfoBeanDao().idExists(infoBean.getId())) {
                    UpdateBuilder<InfoBean, Integer> updateBuilder1 = getInfoBeanDao().updateBuilder();
                    updateBuilder1.where().eq("id", infoBean.getId());
                    updateBuilder1.updateColumnValue("heading", getSelectArg(infoBean.getHeading()));
                    updateBuilder1.updateColumnValue("heading_ja", getSelectArg(infoBean.getHeading_ja()));
                    updateBuilder1.updateColumnValue("content", getSelectArg(infoBean.getContent()));
                    updateBuilder1.updateColumnValue("content_ja", getSelectArg(infoBean.getContent_ja()));
                    updateBuilder1.updateColumnValue("isToDelete", false);
                    updateBuilder1.update();
                } else {
                    getInfoBeanDao().create(infoBean);
                }
            }

            DeleteBuilder<InfoBean, Integer> deleteBuilder = getInfoBeanDao().deleteBuilder();
            deleteBuilder.where().eq("isToDelete", true);
            deleteBuilder.delete();

            // As in the other syncs, this list holds only rows created in this pass whose
            // notification flag was set. A failure returns an empty list.
            listToAlert = (ArrayList<InfoBean>) getInfoBeanDao().queryForEq("isToShowNotification", true);
        } catch (SQLException e) {
            e.printStackTrace();
            listToAlert = new ArrayList<>();
        }
        return listToAlert;
    }

    /**
     * Closes the connection source through the superclass, then drops every cached Dao so that the
     * next getter call asks getDao again instead of reusing an object tied to the closed source.
     * The static instance is not cleared, so getInstance keeps returning this helper after close.
     */
    @Override
    public void close() {
        super.close();
        performancesBeansDao = null;
        locationsBeansDao = null;
        artistBeansDao = null;
        assertBeansDao = null;
        splashFooterBeansDao = null;
        mapBeansDao = null;
        festivalBeanDao = null;
        versionBeanDao = null;
        privacyBeanDao = null;
        settingBeanDao = null;
        infoBeanDao = null;
        discoverBeanDao = null;
        assertWithVersionsDao = null;
        navigationBeanDao = null;
        liveStreamingDao = null;
        notificationDao = null;
        newsBeansDao = null;
    }

    /**
     * Lazy getter pattern shared by all the Dao getters below. getDao runs once per table, and the
     * result stays cached in the field until close. The getters throw SQLException, which the
     * calling methods catch.
     */
    public Dao<PerformancesBean, Integer> getPerformancesBeansDao() throws SQLException {
        if (performancesBeansDao == null) {
            performancesBeansDao = getDao(PerformancesBean.class);
        }
        return performancesBeansDao;
    }

    public Dao<LocationsBean, Integer> getLocationBeansDao() throws SQLException {
        if (locationsBeansDao == null) {
            locationsBeansDao = getDao(LocationsBean.class);
        }
        return locationsBeansDao;
    }

    public Dao<ArtistBean, Integer> getArtistBeansDao() throws SQLException {
        if (artistBeansDao == null) {
            artistBeansDao = getDao(ArtistBean.class);
        }
        return artistBeansDao;
    }

    public Dao<AssertBean, Integer> getAssertBeansDao() throws SQLException {
        if (assertBeansDao == null) {
            assertBeansDao = getDao(AssertBean.class);
        }
        return assertBeansDao;
    }

    public Dao<SplashFooterBean, Integer> getSplashBeansDao() throws SQLException {
        if (splashFooterBeansDao == null) {
            splashFooterBeansDao = getDao(SplashFooterBean.class);
        }
        return splashFooterBeansDao;
    }

    public Dao<MapBean, Integer> getMapBeansDao() throws SQLException {
        if (mapBeansDao == null) {
            mapBeansDao = getDao(MapBean.class);
        }
        return mapBeansDao;
    }

    public Dao<FestivalBean, Integer> getFestivalBeanDao() throws SQLException {
        if (festivalBeanDao == null) {
            festivalBeanDao = getDao(FestivalBean.class);
        }
        return festivalBeanDao;
    }

    public Dao<NotificationBean, Integer> getNotificationBeanDao() throws SQLException {
        if (notificationDao == null) {
            notificationDao = getDao(NotificationBean.class);
        }
        return notificationDao;
    }

    public Dao<VersionBean, Integer> getVersionBeansDao() throws SQLException {
        if (versionBeanDao == null) {
            versionBeanDao = getDao(VersionBean.class);
        }
        return versionBeanDao;
    }

    public Dao<PrivacyBean, Integer> getPrivacyBeansDao() throws SQLException {
        if (privacyBeanDao == null) {
            privacyBeanDao = getDao(PrivacyBean.class);
        }
        return privacyBeanDao;
    }

    public Dao<SettingBean, Integer> getSettingBeansDao() throws SQLException {
        if (settingBeanDao == null) {
            settingBeanDao = getDao(SettingBean.class);
        }
        return settingBeanDao;
    }

    /**
     * This Dao getter is the only private one, so outside code reaches InfoBean rows only through
     * processInfoData and getAllInfoData.
     */
    private Dao<InfoBean, Integer> getInfoBeanDao() throws SQLException {
        if (infoBeanDao == null) {
            infoBeanDao = getDao(InfoBean.class);
        }
        return infoBeanDao;
    }

    public Dao<DiscoverBean, Integer> getDiscoverBeanDao() throws SQLException {
        if (discoverBeanDao == null) {
            discoverBeanDao = getDao(DiscoverBean.class);
        }
        return discoverBeanDao;
    }

    public Dao<NavigationBean, Integer> getNavigationBeanDao() throws SQLException {
        if (navigationBeanDao == null) {
            navigationBeanDao = getDao(NavigationBean.class);
        }
        return navigationBeanDao;
    }

    public Dao<LiveStreamingBean, Integer> getLiveStreamBeanDao() throws SQLException {
        if (liveStreamingDao == null) {
            liveStreamingDao = getDao(LiveStreamingBean.class);
        }
        return liveStreamingDao;
    }

    public Dao<AssertWithVersion, Integer> getAssertWithVersionsDao() throws SQLException {
        if (assertWithVersionsDao == null) {
            assertWithVersionsDao = getDao(AssertWithVersion.class);
        }
        return assertWithVersionsDao;
    }

    public Dao<NewsBean, Integer> getNewsBeansDao() throws SQLException {
        if (newsBeansDao == null) {
            newsBeansDao = getDao(NewsBean.class);
        }
        return newsBeansDao;
    }

    /**
     * Returns the whole artist table, or null when the query fails.
     */
    public ArrayList<ArtistBean> getAllArtistData() {
        ArrayList<ArtistBean> artistBeanArrayList = null;
        try {
            if (artistBeansDao == null) {
                artistBeansDao = getArtistBeansDao();
            }
            artistBeanArrayList = (ArrayList<ArtistBean>) artistBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artistBeanArrayList;
    }

    /**
     * Returns the first festival row, or null when the table is empty or the query fails.
     * processFestivalData, the only writer here, keeps the table to one row, so the first row is
     * the stored festival.
     */
    public FestivalBean getAllFestival() {
        FestivalBean festivalBean = null;
        ArrayList<FestivalBean> festivalBeansArrayList;
        try {
            if (festivalBeanDao == null) {
                festivalBeanDao = getFestivalBeanDao();
            }
            festivalBeansArrayList = (ArrayList<FestivalBean>) festivalBeanDao.queryForAll();
            if ((festivalBeansArrayList != null) && (festivalBeansArrayList.size() > 0)) {
                festivalBean = festivalBeansArrayList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return festivalBean;
    }

    /**
     * Returns every location, or null when the query fails. getLocationFromId builds on this.
     */
    public ArrayList<LocationsBean> getAllLocationData() {
        ArrayList<LocationsBean> locationBeanArrayList = null;
        try {
            if (locationsBeansDao == null) {
                locationsBeansDao = getLocationBeansDao();
            }
            locationBeanArrayList = (ArrayList<LocationsBean>) locationsBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationBeanArrayList;
    }

    /**
     * Returns locations whose type column equals "stages", sorted by title in ascending order. The
     * filter and sort run in SQL, and a failure returns null.
     */
    public ArrayList<LocationsBean> getAllStages() {
        ArrayList<LocationsBean> locationBeanArrayList = null;
        try {
            if (locationsBeansDao == null) {
                locationsBeansDao = getLocationBeansDao();
            }
            locationBeanArrayList = (ArrayList<LocationsBean>) locationsBeansDao.queryBuilder().orderBy("title", true).where().eq("type", "stages").query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationBeanArrayList;
    }

    /**
     * Returns all performances. A failed query yields an empty list rather than null, so callers
     * can iterate without a null check.
     */
    public ArrayList<PerformancesBean> getAllPerformanceData() {
        ArrayList<PerformancesBean> performancesBeanArrayList;
        try {
            if (performancesBeansDao == null) {
                performancesBeansDao = getPerformancesBeansDao();
            }
            performancesBeanArrayList = (ArrayList<PerformancesBean>) performancesBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            performancesBeanArrayList = new ArrayList<PerformancesBean>();
        }
        return performancesBeanArrayList;
    }

    /**
     * Returns enabled navigation entries sorted by their order column, ascending, then removes
     * "game" keys in Java. For example, keys home, Game and map end as home and map. Any
     * exception, including a null key reaching equalsIgnoreCase, replaces the whole result with an
     * empty list.
     */
    public ArrayList<NavigationBean> getAllNavigationData() {
        ArrayList<NavigationBean> navigationBeanArrayList;
        try {
            if (navigationBeanDao == null) {
                navigationBeanDao = getNavigationBeanDao();
            }
            navigationBeanArrayList = (ArrayList<NavigationBean>) navigationBeanDao.queryBuilder().orderBy("order", true).where().eq("enabled", true).query();

            // Drop "game" entries; the index only advances when nothing was removed.
            int i = 0;
            while (i < navigationBeanArrayList.size()) {
                if (navigationBeanArrayList.get(i).getKey().equalsIgnoreCase("game")) {
                    navigationBeanArrayList.remove(i);
                    continue;
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            navigationBeanArrayList = new ArrayList<>();
        }
        return navigationBeanArrayList;
    }

    /**
     * Returns all info rows, or an empty list on failure.
     */
    public ArrayList<InfoBean> getAllInfoData() {
        ArrayList<InfoBean> infoBeanArrayList;
        try {
            if (infoBeanDao == null) {
                infoBeanDao = getInfoBeanDao();
            }
            infoBeanArrayList = (ArrayList<InfoBean>) infoBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            infoBeanArrayList = new ArrayList<>();
        }
        return infoBeanArrayList;
    }

    /**
     * Flips performanceSelected for one id and returns the value read back after the write. For
     * example, a stored false is written as true and true is returned. The same QueryBuilder runs
     * before and after the update. If no row has the id, get(0) throws, the exception is printed
     * and false is returned.
     */
    public boolean togglePerformanceSelection(int id) {
        boolean performanceCurrentStatus = false;
        try {
            Dao<PerformancesBean, Integer> performancesBeansDao1 = getPerformancesBeansDao();
            QueryBuilder<PerformancesBean, Integer> queryBuilder = performancesBeansDao1.queryBuilder();
            Where<PerformancesBean, Integer> where = queryBuilder.where();
            where.eq("id", id);

            ArrayList<PerformancesBean> performancesBeanArrayList = (ArrayList<PerformancesBean>) queryBuilder.query();
            performanceCurrentStatus = performancesBeanArrayList.get(0).isPerformanceSelected();
            boolean performanceNewStatus = !performanceCurrentStatus;

            UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesBeansDao1.updateBuilder();
            updateBuilder.updateColumnValue("performanceSelected", performanceNewStatus);
            updateBuilder.where().eq("id", id);
            updateBuilder.update();

            performancesBeanArrayList = (ArrayList<PerformancesBean>) queryBuilder.query();
            performanceCurrentStatus =  performancesBeanArrayList.get(0).isPerformanceSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return performanceCurrentStatus;
    }

    /**
     * Writes performanceSelected directly without reading it first. An id with no row simply
     * updates nothing.
     */
    public void setPerformanceSelection(int id, boolean isSelected) {
        try {
            Dao<PerformancesBean, Integer> performancesBeansDao1 = getPerformancesBeansDao();
            UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesBeansDao1.updateBuilder();
            updateBuilder.updateColumnValue("performanceSelected", isSelected);
            updateBuilder.where().eq("id", id);
            updateBuilder.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns all asset rows, or null on failure.
     */
    public ArrayList<AssertBean> getAssetsBeanData() {
        ArrayList<AssertBean> assertBeanArrayList = null;
        try {
            if (assertBeansDao == null) {
                assertBeansDao = getAssertBeansDao();
            }
            assertBeanArrayList = (ArrayList<AssertBean>) assertBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assertBeanArrayList;
    }

    /**
     * Returns the first splash row, or null when the table is empty or the query fails.
     * processSplashData keeps this table to one row.
     */
    public SplashFooterBean getSplashBeanData() {
        ArrayList<SplashFooterBean> splashFooterBeanArrayList = null;
        try {
            if (splashFooterBeansDao == null) {
                splashFooterBeansDao = getSplashBeansDao();
            }
            splashFooterBeanArrayList = (ArrayList<SplashFooterBean>) splashFooterBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return splashFooterBeanArrayList != null && splashFooterBeanArrayList.size() > 0 ? splashFooterBeanArrayList.get(0) : null;
    }

    /**
     * Returns the first map row. A failed query returns null from the catch before the list is
     * touched, and an empty table also gives null.
     */
    public MapBean getMapData() {
        MapBean bean = null;
        ArrayList<MapBean> mapBeanArrayList;
        try {
            if (mapBeansDao == null) {
                mapBeansDao = getMapBeansDao();
            }
            mapBeanArrayList = (ArrayList<MapBean>) mapBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }
        if (mapBeanArrayList.size() > 0) {
            bean = mapBeanArrayList.get(0);
        }
        return bean;
    }

    /**
     * Parses the vesionNumber text of the first version row to an int, for example "7" to 7.
     * Returns -1 when there is no row or the query failed. The parse runs outside the try, so a
     * non-numeric value throws NumberFormatException to the caller.
     */
    public int getVersionBean() {
        ArrayList<VersionBean> versionBeansArrayList = null;
        try {
            if (versionBeanDao == null) {
                versionBeanDao = getVersionBeansDao();
            }
            versionBeansArrayList = (ArrayList<VersionBean>) versionBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionBeansArrayList != null && versionBeansArrayList.size() > 0 ? Integer.parseInt(versionBeansArrayList.get(0).getVesionNumber()) : -1;
    }

    /**
     * Same lookup as getVersionBean, but returns the whole first row, or null.
     */
    public VersionBean getDataVersionBean() {
        ArrayList<VersionBean> versionBeansArrayList = null;
        try {
            if (versionBeanDao == null) {
                versionBeanDao = getVersionBeansDao();
            }
            versionBeansArrayList = (ArrayList<VersionBean>) versionBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionBeansArrayList != null && versionBeansArrayList.size() > 0 ? versionBeansArrayList.get(0) : null;
    }

    /**
     * Returns the first privacy row, or null when the table is empty or the query fails.
     */
    public PrivacyBean getPrivacyBeanData() {
        ArrayList<PrivacyBean> privacyBeanArrayList = null;
        try {
            if (privacyBeanDao == null) {
                privacyBeanDao = getPrivacyBeansDao();
            }
            privacyBeanArrayList = (ArrayList<PrivacyBean>) privacyBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privacyBeanArrayList != null && privacyBeanArrayList.size() > 0 ? privacyBeanArrayList.get(0) : null;
    }

    /**
     * Returns the first settings row, or null. insertDataForSetting can add further rows, but only
     * the first is read here.
     */
    public SettingBean getSettingBeanData() {
        ArrayList<SettingBean> settingBeanArrayList = null;
        try {
            if (settingBeanDao == null) {
                settingBeanDao = getSettingBeansDao();
            }
            settingBeanArrayList = (ArrayList<SettingBean>) settingBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingBeanArrayList != null && settingBeanArrayList.size() > 0 ? settingBeanArrayList.get(0) : null;
    }

    /**
     * Returns all discover rows, or null on failure.
     */
    public ArrayList<DiscoverBean> getAllDiscoverData() {
        ArrayList<DiscoverBean> discoverBeanArrayList = null;
        try {
            if (discoverBeanDao == null) {
                discoverBeanDao = getDiscoverBeanDao();
            }
            discoverBeanArrayList = (ArrayList<DiscoverBean>) discoverBeanDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discoverBeanArrayList;
    }

    /**
     * Returns all live stream rows, or null on failure.
     */
    public ArrayList<LiveStreamingBean> getAllLiveStream() {
        ArrayList<LiveStreamingBean> liveStreamingList = null;
        try {
            if (liveStreamingDao == null) {
                liveStreamingDao = getLiveStreamBeanDao();
            }
            liveStreamingList = (ArrayList<LiveStreamingBean>) liveStreamingDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveStreamingList;
    }

    /**
     * Returns live streams whose location_id equals the given id, sorted ascending by the
     * compareTo of their getStarts values. The sort runs only on a non-empty list, and a failed
     * query returns null.
     */
    public ArrayList<LiveStreamingBean> getLiveStreamForLocationId(int id) {
        ArrayList<LiveStreamingBean> liveStreamingList = null;
        try {
            if (liveStreamingDao == null) {
                liveStreamingDao = getLiveStreamBeanDao();
            }
            QueryBuilder<LiveStreamingBean, Integer> queryBuilder = liveStreamingDao.queryBuilder();
            Where<LiveStreamingBean, Integer> where = queryBuilder.where();
            where.eq("location_id", id);
            liveStreamingList = (ArrayList<LiveStreamingBean>) queryBuilder.query();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (liveStreamingList != null && liveStreamingList.size() > 0) {
            Collections.sort(liveStreamingList, new Comparator<LiveStreamingBean>() {

                @Override
                public int compare(LiveStreamingBean liveStreamingBean1, LiveStreamingBean liveStreamingBean2) {
                    return liveStreamingBean1.getStarts().compareTo(liveStreamingBean2.getStarts());
                }
            });
        }
        return liveStreamingList;
    }

    /**
     * Inserts one settings row with every toggle set to true. It reaches the Dao through the
     * static instance, so getInstance must have run first; otherwise the exception is printed and
     * nothing is stored. Each call adds another row.
     */
    public void insertDataForSetting() {
        try {
            Dao<SettingBean, Integer> settingBeanDao1 = instance.getSettingBeansDao();
            SettingBean settingBean = new SettingBean();
            settingBean.setNewsToggle(true);
            settingBean.setScheduleToggle(true);
            settingBean.setSurveyToggle(true);
            settingBean.setScheduleAlertToggle(true);
            settingBean.setPrivacyToggle(true);
            settingBeanDao1.create(settingBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole location table and scans it for the first row with the matching id,
     * returning null when none matches. getLocationByLocationId fetches the same row with a where
     * clause instead.
     */
    public LocationsBean getLocationFromId(int id) {
        ArrayList<LocationsBean> locationsBeanArrayList;
        LocationsBean locationsBean = null;

        locationsBeanArrayList = getAllLocationData();

        for (int i = 0; i < locationsBeanArrayList.size(); i++) {

            if (locationsBeanArrayList.get(i).getId() == id) {
                locationsBean = locationsBeanArrayList.get(i);
                break;
            }
        }
        return locationsBean;
    }


    /**
     * Replaces the single privacy row: clear the table, then insert the given bean.
     */
    public void processPrivacy(PrivacyBean privacyBean) {
        try {
            TableUtils.clearTable(getPrivacyBeansDao().getConnectionSource(), PrivacyBean.class);
            getPrivacyBeansDao().create(privacyBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the performance with the given id. If none exists, get(0) throws, the exception is
     * printed and null is returned.
     */
    public PerformancesBean getPerformanceById(int id) {
        ArrayList<PerformancesBean> performancesBeanList;
        PerformancesBean performancesBean = null;
        try {
            performancesBeanList = (ArrayList<PerformancesBean>) getPerformancesBeansDao().queryBuilder().where().eq("id", id).query();
            performancesBean = performancesBeanList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return performancesBean;
    }

    /**
     * Same id lookup for artists: null when no row matches or the query fails.
     */
    public ArtistBean getArtistByArtistId(int artistId) {
        ArrayList<ArtistBean> artistsBeanList;
        ArtistBean artistBean = null;
        try {
            artistsBeanList = (ArrayList<ArtistBean>) getArtistBeansDao().queryBuilder().where().eq("id", artistId).query();
            artistBean = artistsBeanList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artistBean;
    }

    /**
     * Same id lookup for locations, but it checks for an empty result directly instead of relying
     * on the caught exception.
     */
    public LocationsBean getLocationByLocationId(int locationId) {
        ArrayList<LocationsBean> arrayList;
        LocationsBean locationsBean = null;
        try {
            arrayList = (ArrayList<LocationsBean>) getLocationBeansDao().queryBuilder().where().eq("id", locationId).query();
            if (arrayList != null && arrayList.size() > 0) {
                locationsBean = arrayList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationsBean;
    }

    /**
     * Wraps a string as an ORMLite SelectArg, so updateColumnValue binds it as a ? argument of the
     * prepared statement instead of putting the text into the SQL.
     */
    public SelectArg getSelectArg(String data) {
        return new SelectArg(data);
    }

    /**
     * Returns all news rows, or an empty list on failure.
     */
    public ArrayList<NewsBean> getAllNewsData() {
        ArrayList<NewsBean> newsBeanArrayList;
        try {
            if (newsBeansDao == null) {
                newsBeansDao = getNewsBeansDao();
            }
            newsBeanArrayList = (ArrayList<NewsBean>) newsBeansDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            newsBeanArrayList = new ArrayList<NewsBean>();
        }
        return newsBeanArrayList;
    }

    /**
     * News version of the mark, merge and sweep sync. For existing ids it rewrites headline,
     * posted, content and teaser, each with its _ja form where present, and returns the newly
     * inserted rows flagged for notification.
     */
    public ArrayList<NewsBean> processNewsData(ArrayList<NewsBean> newsBeanArrayList) {
        ArrayList<NewsBean> listToAlert;
        try {
            UpdateBuilder<NewsBean, Integer> updateBuilder = getNewsBeansDao().updateBuilder();
            updateBuilder.updateColumnValue("isToDelete", true);
            updateBuilder.updateColumnValue("isToShowNotification", false);
            updateBuilder.update();
            for (NewsBean newsBean : newsBeanArrayList) {
                if (getNewsBeansDao().idExists(newsBean.getId())) {
                    UpdateBuilder<NewsBean, Integer> updateBuilder1 = getNewsBeansDao().updateBuilder();
                    updateBuilder1.where().eq("id", newsBean.getId());
                    updateBuilder1.updateColumnValue("headline", getSelectArg(newsBean.getHeadline()));
                    updateBuilder1.updateColumnValue("headline_ja", getSelectArg(newsBean.getHeadline_ja()));
                    updateBuilder1.updateColumnValue("posted", getSelectArg(newsBean.getPosted()));
                    updateBuilder1.updateColumnValue("content", getSelectArg(newsBean.getContent()));
                    updateBuilder1.updateColumnValue("content_ja", getSelectArg(newsBean.getContent_ja()));
                    updateBuilder1.updateColumnValue("teaser", getSelectArg(newsBean.getTeaser()));
                    updateBuilder1.updateColumnValue("teaser_ja", getSelectArg(newsBean.getTeaser_ja()));
                    updateBuilder1.updateColumnValue("isToDelete", false);
                    updateBuilder1.update();
                } else {
                    getNewsBeansDao().create(newsBean);
                }

            }

            DeleteBuilder<NewsBean, Integer> deleteBuilder = getNewsBeansDao().deleteBuilder();
            deleteBuilder.where().eq("isToDelete", true);
            deleteBuilder.delete();

            listToAlert = (ArrayList<NewsBean>) getNewsBeansDao().queryForEq("isToShowNotification", true);
        } catch (SQLException e) {
            e.printStackTrace();
            listToAlert = new ArrayList<>();
        }
        return listToAlert;
    }

    /**
     * Replaces the single map row: clear the table, then insert the given bean. This is why
     * getMapData reads only index 0.
     */
    public void processMapData(MapBean mapBean) {
        try {
            TableUtils.clearTable(getMapBeansDao().getConnectionSource(), MapBean.class);
            getMapBeansDao().create(mapBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
