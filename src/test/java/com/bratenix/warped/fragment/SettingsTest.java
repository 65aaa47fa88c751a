/*
 * Drives the menu and settings screens under Robolectric against sample festival data and checks
 * what they show, store and start. Each test begins with TestSupport.start and English selected,
 * and ends with TestSupport.stop. Tests that need the sample data loaded call
 * TestSupport.firstStart before building a screen. Update tests change the served versions and
 * data files through TestSupport, click the update button, then poll with dialog() for the alert
 * carrying the expected message. Results are read back from the database through DbHelper, from
 * toggle and text views, and from the intents the activities start.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.activity.AppVersionActivity;
import com.bratenix.warped.activity.MenuActivity;
import com.bratenix.warped.activity.PrivacyPolicyWebViewActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.activity.SettingActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.NavigationBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The sample data's menu keys in order ("game" is left out, "live_stream" disabled) and the screen each opens. */
    private static final String[][] MENU = {
            {"schedule", "ScheduleActivity the_schedule"}, {"my_schedule", "ScheduleActivity my_schedule"},
            {"map", "MapActivity"}, {"faq", "InfoActivity"}, {"attraction", "AttractionActivity"},
            {"recommendation", "RecommendationActivity"}, {"survey", "SurveyActivity"},
            {"notification", "NotificationActivity"}, {"photofeed", "PhotoFeedActivity"}, {"settings", "SettingActivity"},
            {"news_feed", "NewsActivity"}};

    /**
     * Application context set in setUp, used for strings, preferences, the database and system
     * services.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before the context is fetched and the language preference is written; the stop in
        // tearDown closes each test.
        TestSupport.start();
        context = RuntimeEnvironment.getApplication();
        // English is fixed at the start so on-screen texts match the default strings; the language
        // test switches away from it and back.
        SharedPrefrence.getInstance(context).writePrefs(SharedPrefrence.SELECTED_LANGUAGE, "en");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void menuOpensTheScreenOfEachEntry() throws Exception {
        // Loads the sample data so getAllNavigationData below has the menu entries.
        TestSupport.firstStart();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu grid is the first child of the fragment container.
        RecyclerView grid = (RecyclerView) ((ViewGroup) menu.findViewById(R.id.fragment_container)).getChildAt(0);
        // A 480 by 20000 pixel measure and layout gives every item room, so RecyclerView binds a
        // holder for each position and findViewHolderForAdapterPosition below does not return null
        // for the lower cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        // The adapter holds one item more than the menu keys: cells are read at i + 1, so position
        // 0 is not a menu entry.
        assertEquals(MENU.length + 1, grid.getAdapter().getItemCount());
        List<NavigationBean> entries = DbHelper.getInstance(context).getAllNavigationData();
        for (int i = 0; i < MENU.length; i++) {
            // The stored entries must come back in the same order as MENU, key for key.
            assertEquals(MENU[i][0], entries.get(i).getKey());
            View cell = grid.findViewHolderForAdapterPosition(i + 1).itemView;
            // Stored names hold a backslash followed by n where the cell shows a line break, so
            // they are converted before comparing.
            assertEquals(entries.get(i).getNameStr().replace("\\n", "\n"),
                    ((TextView) cell.findViewById(R.id.itemTv)).getText().toString());
            cell.performClick();
            Intent opened = shadowOf(menu).getNextStartedActivity();
            // No started activity gives an empty name, so the assertion below fails; otherwise the
            // package is cut off, e.g. com.bratenix.warped.activity.MapActivity becomes
            // MapActivity.
            String screen = opened == null ? "" : opened.getComponent().getClassName().replaceAll(".*\\.", "");
            // Both schedule entries open ScheduleActivity, so the static tab type PortraitFragment
            // holds after the click is appended to tell them apart, giving e.g. "ScheduleActivity
            // my_schedule".
            if (screen.equals(ScheduleActivity.class.getSimpleName())) {
                screen += " " + PortraitFragment.CURRENT_TAB_TYPE;
            }
            // The key is the failure message, naming the entry whose screen was wrong.
            assertEquals(MENU[i][0], MENU[i][1], screen);
        }
    }

    @Test
    public void togglesKeepTheirStateAcrossARestart() throws Exception {
        SettingActivity settings = settings();
        // Clicking turns news updates and schedule alerts off; the two toggles left alone stay as
        // controls that must still be checked.
        toggle(settings, R.id.newsUpdateIv).performClick();
        toggle(settings, R.id.scheduleAlertIv).performClick();
        // Dropping in-memory state means the new activity can only show the toggles as they were
        // stored.
        TestSupport.resetStatics();
        settings = settings();
        // The clicked toggles come back off and the untouched ones on.
        assertFalse(toggle(settings, R.id.newsUpdateIv).isChecked());
        assertTrue(toggle(settings, R.id.scheduleUpdateIv).isChecked());
        assertFalse(toggle(settings, R.id.scheduleAlertIv).isChecked());
        assertTrue(toggle(settings, R.id.privacyIv).isChecked());
    }

    @Test
    public void updateSaysThereIsNoUpdateThenDownloadsTheNewDataVersion() throws Exception {
        TestSupport.firstStart();
        SettingActivity settings = settings();
        settings.findViewById(R.id.updateApplicationData).performClick();
        // With no new data served, the first click ends in the no-update alert within 15 seconds;
        // it is dismissed before the second click.
        dialog(R.string.no_update_available, 15000).dismiss();
        // After this call, version 2 is served, as the getVersionBean check below confirms.
        TestSupport.versions(2, 1, 1);
        // Three edits to the served data: the privacy page path, a heading replaced by text with
        // an apostrophe, and an artist link suffix; each is checked after the update.
        TestSupport.editData("festival.json", "html/privacy.html", "html/privacy_2.html");
        TestSupport.editData("festival.json", "\"アクセス\"", "\"Let's go\"");
        TestSupport.editData("festival.json", "lineup/amber-echo\"", "lineup/amber-echo-live\"");
        settings.findViewById(R.id.updateApplicationData).performClick();
        dialog(R.string.data_update_success, 30000);
        // The stored data version is now 2.
        assertEquals(2, DbHelper.getInstance(context).getVersionBean());
        // Changed rows are stored: text with a quote, and the artist's link.
        assertEquals("Let's go", DbHelper.getInstance(context).getAllInfoData().get(1).getHeading_ja());
        assertEquals("https://www.festival-app.example/lineup/amber-echo-live",
                DbHelper.getInstance(context).getArtistByArtistId(1).getWarped_link());

        // The privacy link opens the address of the new data.
        TextView link = (TextView) settings.findViewById(R.id.privacyPolicyText);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Robolectric records the intent started by the link's span instead of opening the screen,
        // so that intent builds a PrivacyPolicyWebViewActivity to see which page it loads.
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyWebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(R.id.fragment_container)).getChildAt(0);
        // The page must be privacy_2.html under the test backend's origin, the path from the new
        // data rather than the old privacy.html.
        assertEquals(TestSupport.backend.origin() + "/files/assets/html/privacy_2.html", shadowOf(page).getLastLoadedUrl());
    }

    /** A file that fails while offline, then Retry online in the same screen, completes the update. */
    @Test
    public void retryAfterAnOfflineFailureCompletesTheUpdate() throws Exception {
        TestSupport.firstStart();
        // Version 2 with a changed survey page gives the update a file to download.
        TestSupport.versions(2, 1, 1);
        TestSupport.editData("assets/survey.html", "</body>", "<p>New</p></body>");
        // On a mobile network the app asks before downloading; the test waits for that question,
        // recognised by a message ending in the download size text.
        TestSupport.network(ConnectivityManager.TYPE_MOBILE);
        SettingActivity settings = settings();
        settings.findViewById(R.id.updateApplicationData).performClick();
        final String size = context.getString(R.string.download_size);
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage()).endsWith(size), 15000));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network just before confirming makes the download fail, which must
        // raise the download error alert whose positive button retries.
        shadowOf(cm).setActiveNetworkInfo(null);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog retry = dialog(R.string.download_error_msg, 15000);
        // The network comes back as Wi-Fi before Retry; the update must then finish in the same
        // screen and record version 2.
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(R.string.data_update_success, 30000);
        assertEquals(2, DbHelper.getInstance(context).getVersionBean());
    }

    @Test
    public void resetClearsTheStarsAndTurnsTheTogglesOn() throws Exception {
        TestSupport.firstStart();
        DbHelper db = DbHelper.getInstance(context);
        // Stars the first performance.
        db.setPerformanceSelection(db.getAllPerformanceData().get(0).getId(), true);
        // An update builder with no where clause sets isSelected on every location row, so all
        // locations start starred.
        UpdateBuilder<LocationsBean, Integer> star = db.getLocationBeansDao().updateBuilder();
        star.updateColumnValue("isSelected", true);
        star.update();
        SettingActivity settings = settings();
        // News updates are switched off so the reset has a toggle to turn back on.
        toggle(settings, R.id.newsUpdateIv).performClick();
        settings.findViewById(R.id.resetApplicationData).performClick();
        // The confirmation must show within one second; its positive button runs the reset.
        dialog(R.string.reset_dialog_text, 1000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the reset posted, so its toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.reset_data_success), ShadowToast.getTextOfLatestToast());
        // After the reset no performance or location is starred, and the news toggle is checked
        // again without rebuilding the activity.
        for (PerformancesBean p : db.getAllPerformanceData()) {
            assertFalse(p.isPerformanceSelected());
        }
        for (LocationsBean l : db.getAllLocationData()) {
            assertFalse(l.isSelected());
        }
        assertTrue(toggle(settings, R.id.newsUpdateIv).isChecked());
    }

    @Test
    public void languageButtonSwitchesToJapaneseAndBack() throws Exception {
        SettingActivity settings = settings();
        // Index 1 in the chooser list gives Japanese texts and index 0 English ones, as the checks
        // after each show.
        chooseLanguage(settings, 1);
        assertTexts(settings, Locale.JAPANESE);
        chooseLanguage(settings, 0);
        assertTexts(settings, Locale.ENGLISH);
    }

    /** Equal to the current version goes on even below the minimum; else at least the minimum. */
    @Test
    public void updateGoesOnForTheCurrentOrMinimumVersionAndBlocksBelow() throws Exception {
        TestSupport.firstStart();
        SettingActivity settings = settings();
        // With versions(1, 1, 2) the check ends in the no-update alert and no toast at all.
        TestSupport.versions(1, 1, 2);
        settings.findViewById(R.id.updateApplicationData).performClick();
        dialog(R.string.no_update_available, 15000).dismiss();
        assertNull(ShadowToast.getTextOfLatestToast());
        // With versions(1, 2, 1) there is still no data update, but a toast asks for an app update
        // from the store.
        TestSupport.versions(1, 2, 1);
        settings.findViewById(R.id.updateApplicationData).performClick();
        dialog(R.string.no_update_available, 15000).dismiss();
        assertEquals(context.getString(R.string.app_update_playstore), ShadowToast.getTextOfLatestToast());
        // With versions(1, 3, 2) the update is blocked: AppVersionActivity starts within 15
        // seconds and the settings screen finishes.
        TestSupport.versions(1, 3, 2);
        settings.findViewById(R.id.updateApplicationData).performClick();
        assertEquals(AppVersionActivity.class.getName(), TestSupport.nextStarted(settings, 15000).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /**
     * Each call builds a new SettingActivity through create, start and resume, so tests can
     * compare state before and after a rebuild.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static ToggleButton toggle(Activity activity, int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    /**
     * Opens the language chooser, clicks the row at index, confirms, then idles so the change is
     * applied before texts are read.
     */
    private static void chooseLanguage(Activity settings, int index) {
        settings.findViewById(R.id.languageBtn).performClick();
        // The chooser is a support-library AlertDialog, so it is taken from
        // ShadowDialog.getLatestDialog and cast, unlike the framework alerts that dialog() reads.
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = chooser.getListView();
        // performItemClick needs a row view, so one is made from the adapter for the same index.
        languages.performItemClick(languages.getAdapter().getView(index, null, languages), index, 0);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTexts(Activity settings, Locale locale) {
        // A copy of the current configuration with only the locale changed gives a context whose
        // getString returns the expected texts in that language, whatever language the app has
        // applied.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        Context texts = context.createConfigurationContext(config);
        assertEquals(texts.getString(R.string.settings_text),
                ((TextView) settings.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(texts.getString(R.string.update_data_text),
                ((TextView) settings.findViewById(R.id.updateApplicationData)).getText().toString());
    }


    /** Waits for a showing alert dialog with the given message. */
    private AlertDialog dialog(int message, long timeoutMs) throws Exception {
        final String text = context.getString(message);
        // The expected text is the assertion message, so a timeout names the alert that never
        // showed.
        assertTrue(text, TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Only a showing alert whose message equals the text counts; String.valueOf turns
                // a missing message into text instead of throwing.
                return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
            }
        }, timeoutMs));
        // Returns the latest alert again after the wait, which is the one that matched.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
