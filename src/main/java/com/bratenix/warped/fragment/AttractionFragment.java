/*
 * Shows one of four location lists, chosen by tabs, in a vertical RecyclerView. onCreateView asks
 * the host AttractionActivity to build its per-section lists, keeps references to them and selects
 * the stage tab. The choice lives in four Utils flags shared outside this fragment. onClick sets
 * exactly one flag, and manageTabSelection reads the first set flag to style the tabs and hand the
 * matching list to passArrayList. passArrayList sorts that list by title and binds a new adapter,
 * or shows the empty layout. Each tap also sends an analytics hit.
 */
package com.bratenix.warped.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.AttractionActivity;
import com.bratenix.warped.adapter.AttractionRecyclerAdapter;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AttractionFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Filled once in onCreateView from the activity's getters; manageTabSelection picks one of
     * these lists by flag.
     */
    private ArrayList<LocationsBean> artsList;
    private ArrayList<LocationsBean> fbList;
    private ArrayList<LocationsBean> stageList;
    private ArrayList<LocationsBean> attractionList;
    private TextView artsTab, fAndBTab, stageTab, attractionsTab;
    /**
     * Analytics tracker taken from the application in onCreate, so it is ready before any tab
     * click sends a hit.
     */
    private Tracker mTracker;
    private LinearLayout noDataTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host application to be a WarpedApplication; any other class throws
        // ClassCastException.
        WarpedApplication application = (WarpedApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

    }

    /**
     * On creating inflating and initializing ui component.
     *
     * @param inflater           layout xml inflater
     * @param container          container of layout
     * @param savedInstanceState saved instance
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_attraction_screen, container, false);

        // initializing components
        artsTab = (TextView) view.findViewById(R.id.art_tab);
        fAndBTab = (TextView) view.findViewById(R.id.f_and_b_tab);
        stageTab = (TextView) view.findViewById(R.id.stage_tab);
        attractionsTab = (TextView) view.findViewById(R.id.attraction_tab);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.attractionRecycleView);
        noDataTv = (LinearLayout) view.findViewById(R.id.noDataLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Ui click listener
        artsTab.setOnClickListener(this);
        fAndBTab.setOnClickListener(this);
        stageTab.setOnClickListener(this);
        attractionsTab.setOnClickListener(this);

        // select the stage tab by default
        Utils.isStageSelected = true;
        // Each new view resets the flags to the stage tab, discarding whichever tab they held
        // before.
        Utils.isAttractionSelected = false;
        Utils.isArtSelected = false;
        Utils.isFbSelected = false;

        // array list
        ((AttractionActivity) getActivity()).arrayListAccordingSection();
        artsList = ((AttractionActivity) getActivity()).getArtsList();
        fbList = ((AttractionActivity) getActivity()).getFbList();
        stageList = ((AttractionActivity) getActivity()).getStageList();
        attractionList = ((AttractionActivity) getActivity()).getAttractionList();

        ((AttractionActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.title_things_to_do));
        // Runs after the lists are fetched because it passes the selected list straight to
        // passArrayList.
        manageTabSelection();
        return view;
    }

    /**
     * Managing the background color and text color
     */
    private void manageTabSelection() {
        // backgroundcolor
        artsTab.setBackgroundColor(getResources().getColor(R.color.white));
        fAndBTab.setBackgroundColor(getResources().getColor(R.color.white));
        stageTab.setBackgroundColor(getResources().getColor(R.color.white));
        attractionsTab.setBackgroundColor(getResources().getColor(R.color.white));

        // textColor

        artsTab.setTextColor(getResources().getColor(R.color.black));
        fAndBTab.setTextColor(getResources().getColor(R.color.black));
        stageTab.setTextColor(getResources().getColor(R.color.black));
        attractionsTab.setTextColor(getResources().getColor(R.color.black));

        // By here every tab is white with black text. Flags are checked in art, F&B, stage,
        // attraction order, so if several were true the first wins. With none true, all tabs stay
        // unstyled and the RecyclerView keeps its previous adapter.
        if (Utils.isArtSelected) {
            artsTab.setBackgroundColor(getResources().getColor(R.color.black));
            artsTab.setTextColor(getResources().getColor(android.R.color.white));
            passArrayList(artsList);
        } else if (Utils.isFbSelected) {
            fAndBTab.setBackgroundColor(getResources().getColor(R.color.black));
            fAndBTab.setTextColor(getResources().getColor(android.R.color.white));
            passArrayList(fbList);
        } else if (Utils.isStageSelected) {
            stageTab.setBackgroundColor(getResources().getColor(R.color.black));
            stageTab.setTextColor(getResources().getColor(android.R.color.white));
            passArrayList(stageList);
        } else if (Utils.isAttractionSelected) {
            attractionsTab.setBackgroundColor(getResources().getColor(R.color.black));
            attractionsTab.setTextColor(getResources().getColor(android.R.color.white));
            passArrayList(attractionList);
        }
    }

    /**
     * sorting the array list on the basics of alphabets
     *
     * @param arrayList list to sort by title
     */
    public void sortingOfLists(ArrayList<LocationsBean> arrayList) {
        //sorting using inbuilt comparator
        Collections.sort(arrayList,
                new Comparator<LocationsBean>() {
                    @Override
                    public int compare(LocationsBean location1, LocationsBean location2) {
                        // Collections.sort reorders the passed list in place. String.compareTo
                        // orders by character code, so "Zoo" sorts before "apple", and a null
                        // title throws NullPointerException.
                        return location1.getTitle().compareTo(location2.getTitle());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Stays empty when the clicked id matches no case, so the flags stay unchanged and the hit
        // is sent with an empty label.
        String forTracking = "";
        switch (v.getId()) {
            case R.id.stage_tab:
                Utils.isArtSelected = false;
                Utils.isFbSelected = false;
                Utils.isStageSelected = true;
                Utils.isAttractionSelected = false;
                forTracking = "Stages";
                break;
            case R.id.attraction_tab:
                Utils.isFbSelected = false;
                Utils.isArtSelected = false;
                Utils.isAttractionSelected = true;
                Utils.isStageSelected = false;
                // Tracking labels differ from tab names: the attraction tab reports "Services" and
                // the art tab reports "all".
                forTracking = "Services";
                break;
            case R.id.art_tab:
                Utils.isFbSelected = false;
                Utils.isArtSelected = true;
                Utils.isAttractionSelected = false;
                Utils.isStageSelected = false;
                forTracking = "all";
                break;
            case R.id.f_and_b_tab:
                Utils.isFbSelected = true;
                Utils.isArtSelected = false;
                Utils.isAttractionSelected = false;
                Utils.isStageSelected = false;
                forTracking = "F&B";
                break;
        }
        // Restyles the tabs and rebinds the list before tracking, using the flags just set.
        manageTabSelection();
        // Each click, even on the tab already selected, sends a hit built from the tab label and
        // the token read through SharedPrefrence.
        mTracker.send(Utils.getHitBuilder("Attraction", "Attraction",forTracking, SharedPrefrence.getToken(getActivity())));
    }

    /**
     * passing the arralist to adapter
     *
     * @param aList array list
     */
    public void passArrayList(ArrayList<LocationsBean> aList) {
        // Null and empty lists both hide the RecyclerView and show the no-data layout; nothing is
        // sorted in that case.
        if(aList != null && aList.size() > 0){
            sortingOfLists(aList);
            mRecyclerView.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            // A new adapter is created on each call rather than swapping data into an existing
            // one.
            AttractionRecyclerAdapter mAdapter = new AttractionRecyclerAdapter(getActivity(), aList);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mRecyclerView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }

    }

}
