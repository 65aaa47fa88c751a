/*
 * Shows the user's saved performances as a list sorted by start time, or an empty-state layout
 * when there are none. The data comes from the hosting ScheduleActivity's fetchDataPerformance, so
 * the fragment needs that activity. The list loads when the view is created, and again whenever a
 * started activity returns RESULT_OK. A row tap opens the artist's profile through BaseActivity.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.BaseActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.adapter.ScheduleAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyScheduleFragment extends Fragment {
    private ListView listView;
    private LinearLayout noDataTv;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        WarpedApplication application = (WarpedApplication) getActivity().getApplication();
        // The tracker is fetched here rather than in onCreate. onCreateView runs before onResume,
        // which uses it.
        mTracker = application.getDefaultTracker();

        View view = inflater.inflate(R.layout.my_schedule_fragment, container, false);
        noDataTv = (LinearLayout) view.findViewById(R.id.noDataLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFastScrollEnabled(true);
        refreshList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.send(Utils.getHitBuilder("MySchedule", "MySchedule", "", SharedPrefrence.getToken(getActivity())));
    }

    /**
     * Sorts the list in place, earliest start date first, then shows it. An empty list hides the
     * list view and shows the no-data layout instead. The list must not be null, since size() is
     * called on it.
     */
    public void checkListIsEmpty(final ArrayList<ArtistPerformerData>arrayList) {


        if (arrayList.size() > 0) {
            Collections.sort(arrayList, new Comparator<ArtistPerformerData>() {
                @Override
                public int compare(ArtistPerformerData apD1, ArtistPerformerData apD2) {
                    // Both strings are parsed by Utils.stringToDate, so the order follows time
                    // rather than text order.
                    return Utils.stringToDate(apD1.getStartDate()).compareTo(Utils.stringToDate(apD2.getStartDate()));
                }
            });
            listView.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            ScheduleAdapter adapter = new ScheduleAdapter(getActivity(), arrayList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((BaseActivity) getActivity()).moveToProfileScreen(arrayList.get(position).getArtistId());
                }
            });

        } else {
            listView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reloads the list; any other result keeps the current one.
        if (Activity.RESULT_OK == resultCode) {
            refreshList();
        }
    }

    private void refreshList() {
        // Casts the host to ScheduleActivity, so hosting this fragment in any other activity
        // throws ClassCastException.
        ArrayList<ArtistPerformerData> arrayList  = ((ScheduleActivity) getActivity()).fetchDataPerformance(DbHelper.getInstance(getActivity()));
        checkListIsEmpty(arrayList);

    }
}
