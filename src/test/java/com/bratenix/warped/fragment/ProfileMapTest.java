/*
 * Exercises the artist profile, the map and the location profile against data imported by
 * TestSupport.firstStart, reached through importData, which also keeps the DbHelper the tests
 * query and change. Screens are built with Robolectric, and the main looper is idled so posted
 * work runs before assertions. Robolectric draws no frames, so the map tests draw MapView on a
 * bare Canvas until it is ready. They then convert pin source positions to view pixels with
 * sourceToViewCoord, and either query getPinIdByPoint or dispatch touch events. Some tests edit
 * the sample data before import to force a case, such as performances stored out of time order or
 * a map size that differs from the picture.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.activity.ArtistProfileActivity;
import com.bratenix.warped.activity.LocationProfileActivity;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.activity.MenuActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.widget.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The artist profile, the map with its pins and dialogs, and the location profile, over the
 * sample data imported by the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMapTest {

    /**
     * Set only by importData, so a test that reads it must import first.
     */
    private DbHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    /**
     * Runs the app's first start, which imports the sample data into the database, then takes the
     * database singleton.
     */
    private void importData() throws Exception {
        TestSupport.firstStart();
        db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Passes artistId as the ARTIST_ID extra, then idles the main looper so work posted during
     * creation, such as list loading, has run.
     */
    private ArtistProfileActivity openArtist(int artistId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistProfileActivity.class)
                .putExtra("ARTIST_ID", artistId);
        ArtistProfileActivity activity = Robolectric.buildActivity(ArtistProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void artistProfileListsPerformancesInTimeOrderSharesAndOpensTheMap() throws Exception {
        // Artist 1's first stored performance is moved after its other one, so only the sort
        // puts them in time order.
        TestSupport.editData("festival.json", "\"day\": \"sat\", \"starts\": \"2030-08-03T03:00:00Z\", \"ends\": \"2030-08-03T04:00:00Z\"",
                "\"day\": \"sun\", \"starts\": \"2030-08-04T09:00:00Z\", \"ends\": \"2030-08-04T10:00:00Z\"");
        importData();

        ArtistProfileActivity profile = openArtist(1);
        assertEquals("Amber Echo", text(profile.findViewById(R.id.artistNameTv)));
        assertEquals("Amber Echo", text(profile.findViewById(R.id.titleTv)));
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.listView);
        // The edited performance now starts last, so the other one, at Forest Stage, heads the
        // list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Forest Stage", rowLocation(list, 0));
        assertEquals("Main Stage", rowLocation(list, 1));

        // The share tab sends a plain ACTION_SEND intent whose text is the artist's web page.
        profile.findViewById(R.id.share_tab).performClick();
        Intent share = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.festival-app.example/lineup/amber-echo", share.getStringExtra(Intent.EXTRA_TEXT));

        // The location tab opens MapActivity with LocationId 2 for this artist.
        profile.findViewById(R.id.location_tab).performClick();
        Intent map = shadowOf(profile).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getIntExtra("LocationId", 0));

        // An artist with no performances left opens with an empty list.
        db.getPerformancesBeansDao().deleteById(2);
        profile = openArtist(2);
        assertEquals(0, ((RecyclerView) profile.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    /** Under native graphics the downloaded files decode: the menu cells, the footer, the artist image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedPicturesShowInTheMenuAndTheArtistProfile() throws Exception {
        importData();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is the first child of the menu's fragment container; cell 1 is expected to
        // carry a downloaded picture.
        RecyclerView grid = (RecyclerView) ((ViewGroup) menu.findViewById(R.id.fragment_container)).getChildAt(0);
        assertShows(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView));
        assertShows(menu.findViewById(R.id.footerImage));
        assertShows(openArtist(1).findViewById(R.id.artistImage));
    }

    private static void assertShows(final View image) throws Exception {
        // Pictures load asynchronously, so the check polls for a drawable for up to 10 seconds.
        assertTrue("picture shows", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) image).getDrawable() != null;
            }
        }, 10000));
    }

    private static String rowLocation(RecyclerView list, int position) {
        // Reads an already bound row. findViewHolderForAdapterPosition returns null for a position
        // with no bound view.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row.findViewById(R.id.artistLocationTv));
    }

    @Test
    public void artistStarStoresAllPerformancesAndTheResultTellsAChange() throws Exception {
        importData();
        // One of the two already starred: a tap on the star stars both.
        db.setPerformanceSelection(7, true);
        ArtistProfileActivity profile = openArtist(1);
        // One tap stars every performance of the artist, including the one already starred, rather
        // than toggling each on its own.
        profile.findViewById(R.id.bookmark_tab).performClick();
        assertEquals("[1, 7]", selectedPerformances());
        // Leaving through the menu button after a change finishes the profile with RESULT_OK.
        profile.findViewById(R.id.menuBtn).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Opened starred, unstarred and starred again: nothing changed.
        profile = openArtist(1);
        profile.findViewById(R.id.bookmark_tab).performClick();
        assertEquals("[]", selectedPerformances());
        profile.findViewById(R.id.bookmark_tab).performClick();
        // Back after the two taps ends with RESULT_CANCELED, because the stored stars match the
        // state the profile opened with.
        profile.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        assertEquals("[1, 7]", selectedPerformances());
    }

    private String selectedPerformances() {
        // Joins starred ids in the order getAllPerformanceData returns them, shaped like
        // List.toString, for example "[1, 7]".
        StringBuilder ids = new StringBuilder();
        for (PerformancesBean p : db.getAllPerformanceData()) {
            if (p.isPerformanceSelected()) {
                ids.append(ids.length() == 0 ? "" : ", ").append(p.getId());
            }
        }
        return "[" + ids + "]";
    }

    @Test
    public void mapPinsOpenTheLocationDialogOrTheListOfChildren() throws Exception {
        importData();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        final MapView map = (MapView) activity.findViewById(R.id.mapBackImage);
        // Robolectric draws no frames: the test draws the view until the image has loaded.
        assertTrue(TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                draw(map);
                // The draw runs inside the poll, so each check gives the map another chance to
                // finish loading its image.
                return map.isReady();
            }
        }, 30000));
        assertEquals(activity.getString(R.string.map_text), text(activity.findViewById(R.id.titleTv)));
        // Each top-level location has its pin; children share their parent's.
        int[] expected = {0, 1, 2, 3, 4, 5, 6, 6, 6};
        // Index 0 of expected is unused. Locations 7 and 8 hit pin 6, their parent's.
        for (int id = 1; id <= 8; id++) {
            assertEquals("pin of location " + id, expected[id], map.getPinIdByPoint(pinPoint(map, id)));
        }

        tap(map, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Main Stage", text(dialog.findViewById(R.id.dialogNameTv)));
        // The dialog's heart stores the star on location 1 in the database.
        dialog.findViewById(R.id.dialogHertIcon).performClick();
        assertTrue(db.getLocationByLocationId(1).isSelected());

        tap(map, 6);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Food Court", text(dialog.findViewById(R.id.dialogNameTv)));
        // A pin with children opens a list of them rather than a single-location dialog.
        ListView children = (ListView) dialog.findViewById(R.id.multiPinList);
        assertEquals(2, children.getAdapter().getCount());
        assertEquals("Noodle Bar", childName(children, 0));
        assertEquals("Coffee Cart", childName(children, 1));
        // A child opens its own dialog, whose star is stored for the child.
        children.performItemClick(null, 1, 1);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Coffee Cart", text(dialog.findViewById(R.id.dialogNameTv)));
        dialog.findViewById(R.id.dialogHertIcon).performClick();
        assertTrue(db.getLocationByLocationId(8).isSelected());
        // The parent stays unstarred, because the star belongs to the tapped child only.
        assertFalse(db.getLocationByLocationId(6).isSelected());
    }

    @Test
    public void pinsArePlacedInTheMapSizeTheDataGives() throws Exception {
        // The data's map is half the picture's 400 x 300 pixels, so each pin sits at twice its position.
        TestSupport.editData("festival.json", "\"width\": \"400\", \"height\": \"300\"",
                "\"width\": \"200\", \"height\": \"150\"");
        importData();
        final MapView map = (MapView) Robolectric.buildActivity(MapActivity.class).setup().get()
                .findViewById(R.id.mapBackImage);
        assertTrue(TestSupport.idleUntil(() -> {
            draw(map);
            return map.isReady();
        }, 30000));
        LocationsBean.MapPinsDetail pin = db.getLocationByLocationId(2).getMapPinsDetails().get(0);
        // The pin's data position is doubled to reach picture pixels, plus the same 2-pixel inset
        // pinPoint uses. For example, a data position of (50, 40) becomes (102, 82), which must
        // fall on pin 2.
        assertEquals(2, map.getPinIdByPoint(map.sourceToViewCoord(pin.getMap_x_pos() * 2 + 2, pin.getMap_y_pos() * 2 + 2)));
    }

    private static void draw(MapView map) {
        // On a canvas without a bitmap: Robolectric's canvas over a bitmap fails on pins that
        // cross its edge.
        map.draw(new Canvas());
    }

    /** A point a little inside the pin of the location, in view pixels. */
    private PointF pinPoint(MapView map, int locationId) {
        LocationsBean.MapPinsDetail pin = db.getLocationByLocationId(locationId).getMapPinsDetails().get(0);
        // Adds 2 source pixels so the point lies inside the pin rather than on its corner, then
        // converts it to view pixels at the current scale and center.
        return map.sourceToViewCoord(pin.getMap_x_pos() + 2, pin.getMap_y_pos() + 2);
    }

    /** Pans the map to the pin as a user would, then taps it through the view's touch handling. */
    private void tap(MapView map, int locationId) {
        LocationsBean.MapPinsDetail pin = db.getLocationByLocationId(locationId).getMapPinsDetails().get(0);
        // Keeps the scale and centres the pin in the view, then draws once before coordinates are
        // read.
        map.setScaleAndCenter(map.getScale(), new PointF(pin.getMap_x_pos(), pin.getMap_y_pos()));
        draw(map);
        PointF p = pinPoint(map, locationId);
        // The converted point must lie inside the view bounds, or the touch could not reach the
        // pin.
        assertTrue(p.x >= 0 && p.x < map.getWidth() && p.y >= 0 && p.y < map.getHeight());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap rather than a drag or long press.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // The single tap is confirmed once the double-tap time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String childName(ListView list, int position) {
        // Builds a fresh row from the adapter, independent of which rows the ListView has laid
        // out.
        View row = list.getAdapter().getView(position, null, list);
        return text(row.findViewById(R.id.subItemName));
    }

    private static String text(View view) {
        // Casts to TextView, so a view of another type fails the test with ClassCastException.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void locationProfileShowsItsNameAndOnlyTheLinksItHas() throws Exception {
        importData();
        // Opens location 1 with from set to attraction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationProfileActivity.class)
                .putExtra("LocationId", 1).putExtra("from", "attraction");
        LocationProfileActivity profile = Robolectric.buildActivity(LocationProfileActivity.class, intent).setup().get();
        assertEquals("Main Stage", text(profile.findViewById(R.id.artistNameTv)));
        assertEquals("Main Stage", text(profile.findViewById(R.id.titleTv)));
        // Website, Facebook and video are set; Twitter and Instagram are empty.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.webSiteBtn).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fbBtn).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.videoThumbLayout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.twitterBtn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.instagramBtn).getVisibility());

        // The website button opens the stored site address with ACTION_VIEW.
        profile.findViewById(R.id.webSiteBtn).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.festival-app.example/site/1", open.getDataString());
    }
}
