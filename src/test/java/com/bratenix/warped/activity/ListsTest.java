/*
 * Robolectric tests of the list screens over the sample data that SplashActivity imports from the
 * backend replacement on a first start. Several tests first change an entry of festival.json in
 * the temporary data copy through TestSupport.editData, so that the import sees the change, and
 * only then call firstStart and open the screen. Rows exist only after a layout pass, so layout
 * idles the main looper and then measures the whole window at a fixed 1080 by 4000 pixels; texts
 * and text read the row views by id. The notification test needs no import: it feeds push payloads
 * straight into Utils.notifyUser and then reads the listed messages.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.DiscoverBean;
import com.bratenix.warped.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Things to do, recommendations, info, news and notifications over the imported sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void thingsToDoListsEachTypeInItsTabAndOpensTheLocation() throws Exception {
        // The only attraction becomes an art, so the attraction tab has none.
        TestSupport.editData("festival.json", "\"id\": 5, \"type\": \"attractions\"", "\"id\": 5, \"type\": \"arts\"");
        TestSupport.firstStart();

        AttractionActivity activity = Robolectric.buildActivity(AttractionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.attractionRecycleView);
        View empty = activity.findViewById(R.id.noDataLayout);
        assertEquals("Things to do", text(activity, R.id.titleTv));
        // Stages are the tab shown at start because resetStatics sets Utils.isStageSelected to
        // true; in each tab the names are expected in alphabetical order.
        assertEquals(Arrays.asList("Beach Stage", "Forest Stage", "Main Stage"), texts(activity, list, R.id.nameTv));

        activity.findViewById(R.id.art_tab).performClick();
        assertEquals(Arrays.asList("Ferris Wheel", "Light Garden"), texts(activity, list, R.id.nameTv));
        activity.findViewById(R.id.f_and_b_tab).performClick();
        assertEquals(Arrays.asList("Coffee Cart", "Food Court", "Noodle Bar"), texts(activity, list, R.id.nameTv));
        activity.findViewById(R.id.attraction_tab).performClick();
        // The attraction became an art, so the attraction tab has no rows: the list is hidden and
        // the no-data layout is shown in its place. Switching back to stages must show the list
        // again.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        activity.findViewById(R.id.stage_tab).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The third stage row is Main Stage, and tapping it starts LocationProfileActivity with
        // that location's id, 1, under the LocationId extra.
        layout(activity);
        list.getChildAt(2).findViewById(R.id.rowItem).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("LocationId", 0));
    }

    @Test
    public void recommendationsShowEveryListAndItsEntriesOpenTheArtist() throws Exception {
        // An entry of a type this app does not show, before the locations of the second list.
        TestSupport.editData("festival.json", "{\"type\": \"location\", \"id\": 4}",
                "{\"type\": \"video\", \"id\": 9}, {\"type\": \"location\", \"id\": 4}");
        TestSupport.firstStart();
        RecommendationActivity grid = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        RecyclerView cells = (RecyclerView) grid.findViewById(R.id.listRecyclerView);
        layout(grid);
        // One cell per recommendation list, so two cells; the inserted video entry changes what
        // the second list holds but adds no cell of its own.
        assertEquals(2, cells.getChildCount());
        assertEquals("Don't miss", ((TextView) cells.getChildAt(0).findViewById(R.id.itemTv)).getText().toString());
        assertEquals("Take a break", ((TextView) cells.getChildAt(1).findViewById(R.id.itemTv)).getText().toString());
        // the first list spans the full width, the others a column each
        assertTrue(cells.getChildAt(0).getWidth() > 1.5 * cells.getChildAt(1).getWidth());

        // The tapped list travels as a serializable DiscoverBean under the Detail extra, and that
        // same Intent is then used to build the detail screen.
        cells.getChildAt(0).performClick();
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(RecommendationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Don't miss", ((DiscoverBean) detail.getSerializableExtra("Detail")).getTitle());

        RecommendationDetailActivity entries = Robolectric.buildActivity(RecommendationDetailActivity.class, detail).setup().get();
        ListView listView = (ListView) entries.findViewById(R.id.listView);
        layout(entries);
        // The first list has three entries, and each row shows a name, location, day and time.
        assertEquals(3, listView.getChildCount());
        View first = listView.getChildAt(0);
        assertEquals("Amber Echo", text(first, R.id.nameTv));
        assertEquals("Main Stage", text(first, R.id.locationTv));
        assertEquals("sat", text(first, R.id.dayTv));
        // 03:00-04:00 UTC shown in festival time
        assertEquals("12:00 PM-01:00 PM", text(first, R.id.timeTv));
        assertEquals("Delta Moth", text(listView.getChildAt(1), R.id.nameTv));

        // The second row, Delta Moth, opens ArtistProfileActivity with artist id 4 under the
        // ARTIST_ID extra.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent artist = shadowOf(entries).getNextStartedActivity();
        assertEquals(ArtistProfileActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(4, artist.getIntExtra("ARTIST_ID", 0));

        cells.getChildAt(1).performClick();
        entries = Robolectric.buildActivity(RecommendationDetailActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        listView = (ListView) entries.findViewById(R.id.listView);
        layout(entries);
        // Four rows: the first, which is the inserted video entry, is laid out with zero height,
        // so it keeps its place but takes no space. The location rows after it show the titles the
        // database holds for ids 4 and 5.
        assertEquals(4, listView.getChildCount());
        assertEquals(0, listView.getChildAt(0).getHeight());
        assertEquals(DbHelper.getInstance(entries).getLocationFromId(4).getTitle(), text(listView.getChildAt(1), R.id.nameTv));
        assertEquals(DbHelper.getInstance(entries).getLocationFromId(5).getTitle(), text(listView.getChildAt(2), R.id.nameTv));
    }

    @Test
    public void infoListsHeadingsInTheShownLanguageAndShowsTheTappedContent() throws Exception {
        TestSupport.firstStart();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ListView listView = (ListView) info.findViewById(R.id.infoListView);
        WebView webView = (WebView) info.findViewById(R.id.infoWebView);
        // The headings are in English because resetStatics sets the default locale to US. Tapping
        // a heading shows the WebView with that entry's page from the downloaded assets and puts
        // the heading in the screen title.
        assertEquals(Arrays.asList("Tickets", "Getting there", "Lost and found"), texts(info, listView, R.id.headingTv));
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("Getting there", text(info, R.id.titleTv));
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/assets/html/info_2.html"));

        // The locale is read when a screen is built, so a new screen after the switch shows the
        // Japanese headings and the _ja page of the same entry, info_1_ja.html for the first.
        Locale.setDefault(Locale.JAPAN);
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        listView = (ListView) info.findViewById(R.id.infoListView);
        webView = (WebView) info.findViewById(R.id.infoWebView);
        assertEquals(Arrays.asList("チケット", "アクセス", "落とし物"), texts(info, listView, R.id.headingTv));
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/assets/html/info_1_ja.html"));
    }

    @Test
    public void newsIsNewestFirstAndAPostShowsInFullUntilBack() throws Exception {
        TestSupport.firstStart();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView listView = (ListView) news.findViewById(R.id.newsListView);
        layout(news);
        // After layout all three posts are rows, ordered newest first.
        assertEquals(3, listView.getChildCount());
        assertEquals("Photo feed is open", text(listView.getChildAt(0), R.id.newsTitleTv));
        assertEquals("Shuttle bus times", text(listView.getChildAt(1), R.id.newsTitleTv));
        assertEquals("Line-up complete", text(listView.getChildAt(2), R.id.newsTitleTv));

        // Tapping a post adds a fragment to fragment_container; fragment transactions run on the
        // main looper, so it is idled before the fragment is looked up.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment post = news.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View postView = post.getView();
        // The date shows a two-digit day with an ordinal suffix, the short month and the year,
        // hence 01st.
        assertEquals("01st Jul 2030", text(postView, R.id.postedDateTv));
        assertEquals("Shuttle bus times", text(postView, R.id.newsTitleTv));
        assertEquals("Shuttle bus times", text(news, R.id.titleTv));
        assertTrue(shadowOf((WebView) postView.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/assets/html/news_2.html"));

        // Back removes the post fragment once the looper runs, restoring the News title and the
        // list.
        news.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(news.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals("News", text(news, R.id.titleTv));
        assertEquals(View.VISIBLE, listView.getVisibility());
    }

    @Test
    public void pushMessagesAreStoredAndListedUnderTheirDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // UTC times; the list shows them in festival time (UTC+9): the first two on 15 May
        Utils.notifyUser(context, "{\"title\":\"Gates open\",\"message\":\"Come in\",\"send_time\":\"2024-05-14T21:30:00\"}", "GcmPush");
        // 03:05 UTC plus nine hours is 12:05 PM on 15 May. That is later than the first message,
        // 21:30 UTC on 14 May, which becomes 06:30 on 15 May, so Rain is listed first.
        Utils.notifyUser(context, "{\"title\":\"Rain\",\"message\":\"Bring a coat\",\"send_time\":\"2024-05-15T03:05:00\"}", "GcmPush");
        // 01:00 UTC on 10 May is 10:00 AM on 10 May, an earlier day, so this message lists last
        // under a header of its own.
        Utils.notifyUser(context, "{\"title\":\"Tickets\",\"message\":\"On sale\",\"send_time\":\"2024-05-10T01:00:00\"}", "GcmPush");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notifyUser call posts one system notification, so three calls give three.
        assertEquals(3, shadowOf(manager).size());

        Activity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listRecyclerView);
        layout(activity);
        // Newest first, and only the first row of a day shows the day header: Rain and Gates open
        // share 15 May, so the second row's header is gone.
        assertEquals(3, list.getChildCount());
        View rain = list.getChildAt(0);
        assertEquals("15 May", text(rain, R.id.headerTv));
        assertEquals(View.VISIBLE, rain.findViewById(R.id.headerTv).getVisibility());
        assertEquals("Rain", text(rain, R.id.titleTv));
        assertEquals("Bring a coat", text(rain, R.id.descriptionTv));
        assertEquals("12:05 PM", text(rain, R.id.timeTv));
        assertEquals("Gates open", text(list.getChildAt(1), R.id.titleTv));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.headerTv).getVisibility());
        assertEquals("Tickets", text(list.getChildAt(2), R.id.titleTv));
        assertEquals("10 May", text(list.getChildAt(2), R.id.headerTv));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.headerTv).getVisibility());
    }

    /** Lays the screen out so that the lists have their rows. */
    private static void layout(Activity activity) {
        // Idling first lets posted work run before the pass. The 4000 pixel height lets each list
        // in these tests lay out all its rows, and the row counts rely on that.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The texts of the given view in each row shown. */
    private static List<String> texts(Activity activity, ViewGroup list, int id) {
        // Lays out again so that the rows reflect the tab just chosen; only rows the list has
        // created are read, so entries beyond the laid-out height would be missed.
        layout(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
