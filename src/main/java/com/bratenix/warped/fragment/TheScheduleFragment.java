/*
 * Shows the festival's performances as a list sorted by start time, or an empty-state layout when
 * there are none. When the view is built, the parent PortraitFragment is asked to pick the
 * Saturday or Sunday tab from today's date and the festival dates stored in DbHelper, unless the
 * "isManualClick" argument is true. refreshList() then gets the performances from the hosting
 * ScheduleActivity, and checkListIsEmpty() sorts them and binds them to a new TheScheduleAdapter.
 * A RESULT_OK from a started activity reloads the list. Each resume sends an analytics hit.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.adapter.TheScheduleAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.FestivalBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the schedule of the festival.
 */
public class TheScheduleFragment extends Fragment implements View.OnClickListener {

    private ListView listView;
    private Tracker mTracker;
    private LinearLayout noDataTv;
    private TheScheduleAdapter adapter;
    /**
     * False unless the arguments carry true; when true, the automatic day-tab choice is skipped so
     * the tab the user picked stays selected.
     */
    private boolean isManualClick;


    public TheScheduleFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracker is stored here because onResume, which runs after onCreateView, sends its
        // hit through it.
        WarpedApplication application = (WarpedApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

        View view = inflater.inflate(R.layout.the_schedule_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataTv = (LinearLayout) view.findViewById(R.id.noDataLayout);

        Bundle extras = getArguments();
        // With no arguments, isManualClick keeps its default of false, so the day tab is chosen
        // automatically.
        if (extras != null) {
            isManualClick = extras.getBoolean("isManualClick", false);
        }

        if (!isManualClick) {
            dayTabSelection();
        }

        refreshList();
        return view;
    }

    /**
     * Outside the festival's start–end window the Saturday tab is selected. Inside it, the English
     * short weekday name decides: "Sat" selects Saturday and "Sun" selects Sunday. Any other
     * weekday selects nothing. For example, a Sunday inside the window calls sundayTab(true).
     */
    private void dayTabSelection() {

        try {

            FestivalBean festivalBean = DbHelper.getInstance(getActivity()).getAllFestival();

            Date startDate = Utils.stringToDate(festivalBean.getStarts());
            Date endDate = Utils.stringToDate(festivalBean.getEnds());
            Date currentDate = new Date();

            // before() and after() are strict, so a moment exactly equal to the start or end
            // counts as inside the window.
            if (currentDate.before(startDate) || currentDate.after(endDate)) {
                ((PortraitFragment) getParentFragment()).saturdayTab(true);
            } else {

                // English day names, whatever the device's locale, so "sat"/"sun" can match.
                String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(currentDate);

                if ("sat".equalsIgnoreCase(dayOfTheWeek)) {
                    ((PortraitFragment) getParentFragment()).saturdayTab(true);
                } else if ("sun".equalsIgnoreCase(dayOfTheWeek)) {
                    ((PortraitFragment) getParentFragment()).sundayTab(true);
                }
            }

        } catch (Exception e) {
            // Any failure above, such as a missing festival row or an unparsable date, falls back
            // to selecting the Saturday tab.
            e.printStackTrace();

            ((PortraitFragment) getParentFragment()).saturdayTab(true);
        }
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too. A non-empty list gets
     * a fresh adapter on every call. An empty list only swaps visibility and leaves any earlier
     * adapter attached to the hidden ListView.
     */
    public void checkListIsEmpty(ArrayList<ArtistPerformerData> arrayList) {
        if (arrayList.size() > 0) {

            Collections.sort(arrayList, new Comparator<ArtistPerformerData>() {
                @Override
                public int compare(ArtistPerformerData apD1, ArtistPerformerData apD2) {
                    Date date1 = Utils.stringToDate(apD1.getStartDate());
                    Date date2 = Utils.stringToDate(apD2.getStartDate());
                    // The order is ascending by parsed start date, so the earliest performance
                    // comes first. Each comparison parses both strings again.
                    return date1.compareTo(date2);
                }
            });
            listView.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            adapter = new TheScheduleAdapter(getActivity(), arrayList);
            listView.setAdapter(adapter);

        } else {
            listView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen counts as a new hit, tagged with the
        // token stored in SharedPrefrence.
        mTracker.send(Utils.getHitBuilder("TheSchedule", "TheSchedule", "", SharedPrefrence.getToken(getActivity())));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list. A cancelled result leaves it as it was.
        if (Activity.RESULT_OK == resultCode) {
            refreshList();
        } else if (Activity.RESULT_CANCELED == resultCode) {

        }
    }


    private void refreshList() {
        DbHelper dbHelper = DbHelper.getInstance(getActivity());

        // The cast means this fragment must be hosted by ScheduleActivity, which supplies the
        // performance rows.
        ArrayList<ArtistPerformerData> arrayList = ((ScheduleActivity) getActivity()).fetchDataPerformance(dbHelper);
        checkListIsEmpty(arrayList);
    }
}
