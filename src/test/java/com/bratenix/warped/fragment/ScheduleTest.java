/*
 * Drives ScheduleActivity's tabs (line-up, the schedule, my schedule), the LandscapeActivity
 * timetable it launches, the line-up search, and DbHelper's merge of incoming performances, all
 * over sample data imported in setUp. Screens are read through helpers. current finds the tab
 * fragment nested inside PortraitFragment, row builds adapter rows directly, and texts gathers one
 * TextView per row. The timetable helper turns each slot's layout margins back into minutes using
 * the app's minute-to-pixel dimension. After each click that switches tabs or stores a star, idle
 * runs the main looper so posted fragment transactions and reloads finish before the next read.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.activity.ArtistProfileActivity;
import com.bratenix.warped.activity.LandscapeActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Line-up, the schedule, my schedule and the timetable over the imported sample data. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private DbHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Each test imports the sample data before it runs, and db is taken only after the import.
        TestSupport.firstStart();
        db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void lineUpListsEachArtistOnceByNameAndOpensTheProfile() throws Exception {
        ScheduleActivity activity = open();
        ListView list = list(activity);
        // Each artist appears once, sorted by name, and the adapter's sections are their initials.
        assertEquals(Arrays.asList("Amber Echo", "Blue Harbor", "Copper Kites", "Delta Moth", "Ember Lane",
                "Fern Radio"), texts(list, R.id.nameTv));
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"),
                Arrays.asList(((SectionIndexer) list.getAdapter()).getSections()));

        // Row 3 is the fourth artist, whose profile opens for result with ARTIST_ID 4.
        list.performItemClick(row(list, 3), 3, 0);
        assertProfileOpened(activity, 4);
    }

    @Test
    public void scheduleShowsTheDayAndStoresAStar() throws Exception {
        ScheduleActivity activity = open();
        activity.findViewById(R.id.the_schedule_tab).performClick();
        idle();
        // The shown day is kept in a static field of PortraitFragment, which the schedule tab sets
        // to sat.
        assertEquals("sat", PortraitFragment.CURRENT_TAB_DAY);
        ListView list = list(activity);
        assertEquals(Arrays.asList("Amber Echo", "Blue Harbor", "Copper Kites", "Delta Moth"),
                texts(list, R.id.nameTv));
        // Times show on a 12-hour clock with AM/PM, start and end joined by a dash.
        assertEquals("12:00 PM - 01:00 PM", texts(list, R.id.timeTv).get(0));

        activity.findViewById(R.id.sun_tab).performClick();
        idle();
        list = list(activity);
        assertEquals(Arrays.asList("Ember Lane", "Fern Radio", "Amber Echo"), texts(list, R.id.nameTv));

        assertFalse(db.getPerformanceById(6).isPerformanceSelected());
        // Row 1 on Sunday is performance 6. Its heart stars just that one, not the other Sunday
        // performance 7.
        row(list, 1).findViewById(R.id.heartImg).performClick();
        idle();
        assertTrue(db.getPerformanceById(6).isPerformanceSelected());
        assertFalse(db.getPerformanceById(7).isPerformanceSelected());
    }

    @Test
    public void myScheduleShowsTheStarredOfTheDayOrTheEmptyState() throws Exception {
        // Two Saturday performances are starred before the screen opens.
        db.setPerformanceSelection(2, true);
        db.setPerformanceSelection(3, true);
        ScheduleActivity activity = open();
        activity.findViewById(R.id.my_schedule_tab).performClick();
        idle();
        ListView list = list(activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Blue Harbor", "Copper Kites"), texts(list, R.id.nameTv));

        activity.findViewById(R.id.sun_tab).performClick();
        idle();
        View tab = current(activity).getView();
        // With nothing starred on Sunday, the list is hidden and the empty-state layout is shown
        // instead.
        assertEquals(View.GONE, tab.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noDataLayout).getVisibility());

        // The tab again opens Saturday's list; no switch is kept for Back.
        activity.findViewById(R.id.my_schedule_tab).performClick();
        idle();
        assertEquals(Arrays.asList("Blue Harbor", "Copper Kites"), texts(list(activity), R.id.nameTv));
        assertEquals(0, current(activity).getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void timetableShowsStagesAtTheirTimesSwitchesDayAndRefreshesAfterTheProfile() throws Exception {
        ScheduleActivity schedule = open();
        // The show-now button launches the timetable. The test builds LandscapeActivity from the
        // captured intent so it gets the same extras.
        schedule.findViewById(R.id.showNowBtn).performClick();
        Intent next = shadowOf(schedule).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), next.getComponent().getClassName());
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, next).setup().get();
        idle();
        // stages by title: Beach, Forest, Main; times in festival time, minutes counted from 11 am
        assertEquals(Arrays.asList("Copper Kites 3:00 pm - 4:00 pm @240/60;",
                "Blue Harbor 1:30 pm - 2:30 pm @150/60;",
                "Amber Echo 12:00 pm - 1:00 pm @60/60;Delta Moth 6:00 pm - 7:30 pm @420/90;"), timetable(activity));

        activity.findViewById(R.id.sun_tab).performClick();
        idle();
        assertEquals(Arrays.asList("Fern Radio 2:00 pm - 3:00 pm @180/60;",
                "Amber Echo 4:00 pm - 5:00 pm @300/60;",
                "Ember Lane 12:00 pm - 1:00 pm @60/60;"), timetable(activity));

        // First slot of the first Sunday row, which is Fern Radio's. It starts with the empty
        // star.
        ViewGroup fern = (ViewGroup) ((ViewGroup) rightPan(activity).getChildAt(0)).getChildAt(0);
        assertStar(fern, R.drawable.star_border);
        fern.performClick();
        ShadowActivity.IntentForResult profile = assertProfileOpened(activity, 6);
        // the profile stores the star and answers RESULT_OK
        db.setPerformanceSelection(6, true);
        // Delivering RESULT_OK makes the timetable rebuild: the row count stays 3 and the slot now
        // shows the filled star.
        shadowOf(activity).receiveResult(profile.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(3, rightPan(activity).getChildCount());
        assertStar((ViewGroup) ((ViewGroup) rightPan(activity).getChildAt(0)).getChildAt(0), R.drawable.star);

        // Ten stages play on Saturday: each gets its row.
        for (int k = 4; k <= 10; k++) {
            // Stages 104 to 110 each get one Saturday performance by artist 1, added after the
            // screen is built. Switching back to sat reloads them: 3 existing stages plus 7 new
            // ones give 10 rows.
            db.getLocationBeansDao().create(new LocationsBean(new JSONObject().put("id", 100 + k)
                    .put("type", "stages").put("title", "Stage " + k)));
            db.getPerformancesBeansDao().create(new PerformancesBean(new JSONObject().put("id", 100 + k)
                    .put("artist_id", 1).put("location_id", 100 + k).put("day", "sat")
                    .put("starts", "2030-08-03T05:00:00Z").put("ends", "2030-08-03T06:00:00Z")));
        }
        activity.findViewById(R.id.sat_tab).performClick();
        idle();
        assertEquals(10, rightPan(activity).getChildCount());
    }

    @Test
    public void lineUpSearchFiltersAndRestoresWithEachArtistOnce() throws Exception {
        ScheduleActivity activity = open();
        TextView search = (TextView) activity.findViewById(R.id.searchEt);
        // Surrounding spaces and letter case are ignored, so " eR " matches the four names
        // containing er.
        search.setText(" eR ");
        ListView list = list(activity);
        // Amber Echo has two performances and both match; it shows once
        assertEquals(Arrays.asList("Amber Echo", "Copper Kites", "Ember Lane", "Fern Radio"),
                texts(list, R.id.nameTv));
        SectionIndexer index = (SectionIndexer) list.getAdapter();
        assertEquals(Arrays.asList("A", "C", "E", "F"), Arrays.asList(index.getSections()));
        // Section 2 is E, and its first row sits at position 2 of the filtered list.
        assertEquals(2, index.getPositionForSection(2));

        search.setText("amber");
        assertEquals(Arrays.asList("Amber Echo"), texts(list, R.id.nameTv));

        // The cross button clears the text and restores all six artists.
        activity.findViewById(R.id.crossBtn).performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void performanceMergeKeepsStarsDropsMissingRowsAndReportsNewOnes() throws Exception {
        // Performance 2 is starred locally before the merge.
        db.setPerformanceSelection(2, true);
        ArrayList<PerformancesBean> incoming = new ArrayList<>();
        incoming.add(performance(2, 2, "2030-08-03T05:00:00Z"));
        incoming.add(performance(3, 3, "2030-08-03T06:00:00Z"));
        incoming.add(performance(9, 5, "2030-08-04T09:00:00Z"));

        // processPerformanceData returns the rows that were not stored before, which here is only
        // id 9.
        List<PerformancesBean> alert = db.processPerformanceData(incoming);
        assertEquals(1, alert.size());
        assertEquals(9, alert.get(0).getId());
        List<Integer> ids = new ArrayList<>();
        for (PerformancesBean p : db.getAllPerformanceData()) {
            ids.add(p.getId());
        }
        // Stored performances missing from the incoming list are removed, so the ids left are
        // exactly the incoming ones.
        assertEquals(Arrays.asList(2, 3, 9), ids);
        PerformancesBean kept = db.getPerformanceById(2);
        assertTrue(kept.isPerformanceSelected());
        // The starred row takes the incoming start time yet keeps its star.
        assertEquals("2030-08-03T05:00:00Z", kept.getPerformanceStartTime());
        assertFalse(db.getPerformanceById(9).isPerformanceSelected());

        // the same data again: nothing new to tell about, the star still kept
        assertTrue(db.processPerformanceData(incoming).isEmpty());
        assertTrue(db.getPerformanceById(2).isPerformanceSelected());
    }

    private static PerformancesBean performance(int id, int artistId, String starts) throws Exception {
        // Builds a performance at location 1 whose end equals its start. The day is sat when the
        // start string has the Saturday prefix, otherwise sun.
        return new PerformancesBean(new JSONObject().put("id", id).put("artist_id", artistId).put("location_id", 1)
                .put("day", starts.startsWith("2030-08-03") ? "sat" : "sun").put("starts", starts).put("ends", starts));
    }

    private static ScheduleActivity open() throws Exception {
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab shown inside PortraitFragment. */
    private static Fragment current(ScheduleActivity activity) {
        // PortraitFragment hosts the tab in its own child fragment manager, under a container with
        // the same id as the activity's.
        Fragment portrait = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return portrait.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView list(ScheduleActivity a) {
        return (ListView) current(a).getView().findViewById(R.id.listView);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so any position can be read
        // whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static LinearLayout rightPan(LandscapeActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.rightPan);
    }

    /** Each stage row as "name time @start/length;" per slot, in minutes from the first hour. */
    private static List<String> timetable(LandscapeActivity activity) {
        // Pixels per minute of timetable. Dividing a slot's margin and width by it gives start
        // offset and length in minutes; for example, a leftMargin of 420 × factor reads as @420.
        int factor = (int) activity.getResources().getDimension(R.dimen.landscape_min_to_dp_factor);
        List<String> rows = new ArrayList<>();
        LinearLayout pan = rightPan(activity);
        for (int i = 0; i < pan.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) pan.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                View slot = row.getChildAt(j);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slot.getLayoutParams();
                // Each slot adds its title, its time text and its position in minutes, ended by a
                // semicolon, so a row with two slots yields two entries.
                text.append(((TextView) slot.findViewById(R.id.tvTitle)).getText()).append(' ')
                        .append(((TextView) slot.findViewById(R.id.tvTime)).getText())
                        .append(" @").append(params.leftMargin / factor).append('/')
                        .append(params.width / factor).append(';');
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static void assertStar(ViewGroup slot, int drawable) {
        ImageView heart = (ImageView) slot.findViewById(R.id.ivHeart);
        // getCreatedFromResId tells which drawable resource the heart was set from: the empty star
        // or the filled one.
        assertEquals(drawable, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    private static ShadowActivity.IntentForResult assertProfileOpened(Activity activity, int artistId) {
        // Profiles are started for result, which lets the caller learn through RESULT_OK that
        // stars changed.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArtistProfileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(artistId, next.intent.getIntExtra("ARTIST_ID", 0));
        return next;
    }
}
