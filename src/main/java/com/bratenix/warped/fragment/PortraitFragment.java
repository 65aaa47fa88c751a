/*
 * Hosts a three-tab schedule screen (line-up, the schedule, my schedule) and swaps a matching
 * child fragment into the container, with a Saturday/Sunday bar shown for the two schedule tabs.
 * The selected tab and day live in two static strings, so they are shared by every instance and
 * outlast the view; onCreateView restyles from them and rebuilds the child. Clicks update those
 * strings, restyle the buttons through the two TabSelectionMethod helpers and then replace the
 * child. The host activity must be a ScheduleActivity, whose top bar title is set on each
 * replacement.
 */
package com.bratenix.warped.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class PortraitFragment extends Fragment implements View.OnClickListener{
    private Tracker mTracker;
    /**
     * Child fragment last placed in the container; the click handler checks its class to decide
     * whether a replacement is needed.
     */
    private Fragment fragment;
    private TextView lineUpTab, theScheduleTab,myScheduleTv;
    private RelativeLayout myScheduleTab;
    private LinearLayout weekDayBar;
    private TextView satTab, sunTab;
    /**
     * Selected day: "sat", "sun" or "all", where "all" highlights no day button and goes with the
     * line-up. Being static, the value outlasts this fragment and is seen by every instance.
     */
    public static String CURRENT_TAB_DAY = "all";
    /**
     * Selected tab: "line-up", "the_schedule" or "my_schedule", compared case-insensitively
     * everywhere.
     */
    public static String CURRENT_TAB_TYPE = "line-up";

    private ImageView weekdayShadowIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.portrait_screen, container, false);

        // Requires the application class to be WarpedApplication; the tracker is used only by
        // forGoogleTracker.
        WarpedApplication application = ((WarpedApplication) getActivity().getApplication());
        mTracker = application.getDefaultTracker();

        lineUpTab = (TextView) v.findViewById(R.id.line_up_tab);
        theScheduleTab = (TextView) v.findViewById(R.id.the_schedule_tab);
        myScheduleTv = (TextView) v.findViewById(R.id.myScheduleTv);
        myScheduleTab = (RelativeLayout) v.findViewById(R.id.my_schedule_tab);
        weekDayBar = (LinearLayout)v.findViewById(R.id.week_day_bar);
        weekdayShadowIv =(ImageView)v.findViewById(R.id.weekday_shadow_iv) ;
        lineUpTab.setOnClickListener(this);
        theScheduleTab.setOnClickListener(this);
        myScheduleTab.setOnClickListener(this);
        satTab = (TextView) v.findViewById(R.id.sat_tab);
        sunTab = (TextView) v.findViewById(R.id.sun_tab);
        satTab.setOnClickListener(this);
        sunTab.setOnClickListener(this);


        // Styles the tab row from the static state before the child is built, so a recreated view
        // shows the previously chosen tab highlighted.
        TabSelectionMethodType();

        // The day bar belongs only to the two schedule tabs, so its buttons are styled only then;
        // the line-up always runs with day "all".
        if (!CURRENT_TAB_TYPE.equalsIgnoreCase("line-up"))
        {
            TabSelectionMethodDay();
            weekDayBar.setVisibility(View.VISIBLE);
            weekdayShadowIv.setVisibility(View.VISIBLE);

        }
        else
        {
            weekDayBar.setVisibility(View.GONE);
            weekdayShadowIv.setVisibility(View.GONE);
        }

        // Always builds a fresh child for the current tab, with false as its isManualClick
        // argument.
        refreshListData(false);

        return v;
    }


    /**
     * Passes the list on only when the showing child is a MyScheduleFragment; with any other
     * child, or none yet, the call does nothing.
     */
    public void checkListIsEmpty(ArrayList<ArtistPerformerData> aList) {

        if (fragment instanceof MyScheduleFragment) {
            ((MyScheduleFragment)fragment).checkListIsEmpty(aList);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_up_tab:
                weekDayBar.setVisibility(View.GONE);
                weekdayShadowIv.setVisibility(View.GONE);
                CURRENT_TAB_TYPE = "line-up";
                TabSelectionMethodType();
                // Tapping the line-up while it already shows only restyles. The day is reset to
                // "all" only when a new child is made, and this child gets no arguments, unlike
                // those built by refreshListData.
                if (!(fragment instanceof LineUpFragment)) {
                    CURRENT_TAB_DAY = "all";
                    fragment = new LineUpFragment();
                    replaceFragment(fragment, fragment.getTag());
                    ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.line_up_text));
                }

                break;
            case R.id.the_schedule_tab:
                Utils.hideKeyBoard(getActivity());
                weekDayBar.setVisibility(View.VISIBLE);
                weekdayShadowIv.setVisibility(View.VISIBLE);
                // The day is kept as it is, so arriving from the line-up it is still "all" and
                // both day buttons render unselected until one is tapped.
                CURRENT_TAB_TYPE = "the_schedule";
                TabSelectionMethodType();
                TabSelectionMethodDay();
                if (!(fragment instanceof TheScheduleFragment)) {
                    fragment = new TheScheduleFragment();
                    replaceFragment(fragment, fragment.getTag());
                    ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.schedule_text));
                }
                break;
            case R.id.my_schedule_tab:
                Utils.hideKeyBoard(getActivity());
                weekDayBar.setVisibility(View.VISIBLE);
                weekdayShadowIv.setVisibility(View.VISIBLE);
                // My schedule always opens on Saturday, even when it is already showing, so the
                // day buttons are restyled after this reset and a showing list is rebuilt.
                CURRENT_TAB_DAY = "sat";
                CURRENT_TAB_TYPE = "my_schedule";
                TabSelectionMethodType();
                TabSelectionMethodDay();
                if (!(fragment instanceof MyScheduleFragment)) {
                    fragment = new MyScheduleFragment();
                    replaceFragment(fragment, fragment.getTag());
                    ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.my_schedule_text));
                } else {
                    // The list is already showing, so refreshListData builds a new instance with
                    // isManualClick true to reflect the Saturday reset.
                    refreshListData(true);
                }
                break;
            case R.id.sat_tab:
                saturdayTab(true);
                break;
            case R.id.sun_tab:
                sundayTab(true);
                break;
            default:
                forGoogleTracker();
                break;
        }
    }


    /**
     * Returns without refreshing when the day is already Saturday, so repeated taps do not rebuild
     * the child. The flag is handed to the new child in its arguments.
     */
    public void saturdayTab(boolean isManualClick) {
        if (!CURRENT_TAB_DAY.equalsIgnoreCase("sat")) {
            CURRENT_TAB_DAY = "sat";
            TabSelectionMethodDay();
            refreshListData(isManualClick);
        }
    }

    /**
     * Same rule as saturdayTab: with the day already "sun" nothing happens. Under the line-up tab,
     * refreshListData sets the day back to "all".
     */
    public void sundayTab(boolean isManualClick) {
        if (!CURRENT_TAB_DAY.equalsIgnoreCase("sun")) {
            CURRENT_TAB_DAY = "sun";
            TabSelectionMethodDay();
            refreshListData(isManualClick);
        }
    }



    /**
     * Maps the current tab and day to a screen name and day label for one analytics hit. Any pair
     * outside the six listed, such as line-up with day "all", leaves both values as initialized,
     * and the hit is still sent.
     */
    private void forGoogleTracker(){
        String day = ""; String screen ="";
        if(CURRENT_TAB_TYPE.equalsIgnoreCase("my_schedule") && CURRENT_TAB_DAY.equalsIgnoreCase("sat")) {
            day = "sat";
            screen = "MySchedule";
        } else if(CURRENT_TAB_TYPE.equalsIgnoreCase("my_schedule") && CURRENT_TAB_DAY.equalsIgnoreCase("sun")) {
            day = "sun";
            screen = "MySchedule";
        } else if(CURRENT_TAB_TYPE.equalsIgnoreCase("line-up") && CURRENT_TAB_DAY.equalsIgnoreCase("sat")) {
            day = "sat";
            screen = "LineUp";
        } else if(CURRENT_TAB_TYPE.equalsIgnoreCase("line-up") && CURRENT_TAB_DAY.equalsIgnoreCase("sun")) {
            day = "sun";
            screen = "LineUp";
        } else if(CURRENT_TAB_TYPE.equalsIgnoreCase("the_schedule") && CURRENT_TAB_DAY.equalsIgnoreCase("sat")) {
            day = "sat";
            screen = "TheSchedule";
        } else if(CURRENT_TAB_TYPE.equalsIgnoreCase("the_schedule") && CURRENT_TAB_DAY.equalsIgnoreCase("sun")) {
            day = "sun";
            screen = "TheSchedule";
        }
        // The token read from shared preferences goes into every hit.
        mTracker.send(Utils.getHitBuilder(screen,day,"", SharedPrefrence.getToken(getActivity())));
    }

    /**
     * The selected day button is black with white text and the other white with black; "all" turns
     * both white. Any other day value leaves the colours unchanged.
     */
    private void TabSelectionMethodDay()
    {
        if(CURRENT_TAB_DAY.equalsIgnoreCase("sun")){
            satTab.setBackgroundColor(getResources().getColor(R.color.white));
            sunTab.setBackgroundColor(getResources().getColor(R.color.black));
            satTab.setTextColor(getResources().getColor(R.color.black));
            sunTab.setTextColor(getResources().getColor(R.color.white));
        }
        else if(CURRENT_TAB_DAY.equalsIgnoreCase("sat")){
            satTab.setBackgroundColor(getResources().getColor(R.color.black));
            sunTab.setBackgroundColor(getResources().getColor(R.color.white));
            satTab.setTextColor(getResources().getColor(R.color.white));
            sunTab.setTextColor(getResources().getColor(R.color.black));
        }
        else if (CURRENT_TAB_DAY.equalsIgnoreCase("all")){
            satTab.setBackgroundColor(getResources().getColor(R.color.white));
            sunTab.setBackgroundColor(getResources().getColor(R.color.white));
            satTab.setTextColor(getResources().getColor(R.color.black));
            sunTab.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Same black-for-selected scheme for the three tabs; when my schedule is selected its star
     * also swaps to the white drawable so it shows on black. An unknown tab value leaves the
     * styling unchanged.
     */
    private void TabSelectionMethodType()
    {
        if (CURRENT_TAB_TYPE.equalsIgnoreCase("my_schedule"))
        {
            myScheduleTab.setBackgroundColor(getResources().getColor(R.color.black));
            lineUpTab.setBackgroundColor(getResources().getColor(R.color.white));
            theScheduleTab.setBackgroundColor(getResources().getColor(R.color.white));
            myScheduleTv.setTextColor(getResources().getColor(R.color.white));
            lineUpTab.setTextColor(getResources().getColor(R.color.black));
            theScheduleTab.setTextColor(getResources().getColor(R.color.black));
            myScheduleTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.star_white,0);
        }
        else if (CURRENT_TAB_TYPE.equalsIgnoreCase("line-up"))
        {
            myScheduleTab.setBackgroundColor(getResources().getColor(R.color.white));
            lineUpTab.setBackgroundColor(getResources().getColor(R.color.black));
            theScheduleTab.setBackgroundColor(getResources().getColor(R.color.white));
            myScheduleTv.setTextColor(getResources().getColor(R.color.black));
            lineUpTab.setTextColor(getResources().getColor(R.color.white));
            theScheduleTab.setTextColor(getResources().getColor(R.color.black));
            myScheduleTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.star,0);
        }
        else if (CURRENT_TAB_TYPE.equalsIgnoreCase("the_schedule"))
        {
            myScheduleTab.setBackgroundColor(getResources().getColor(R.color.white));
            lineUpTab.setBackgroundColor(getResources().getColor(R.color.white));
            theScheduleTab.setBackgroundColor(getResources().getColor(R.color.black));
            myScheduleTv.setTextColor(getResources().getColor(R.color.black));
            lineUpTab.setTextColor(getResources().getColor(R.color.black));
            theScheduleTab.setTextColor(getResources().getColor(R.color.white));
            myScheduleTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.star,0);
        }
    }

    /**
     * Unlike the click handler, always creates a new child even when the same type is showing,
     * which is how a day change reloads the list. The flag reaches the child as the
     * "isManualClick" argument. For the line-up the day is forced to "all" first, and an unknown
     * tab value does nothing.
     */
    private void refreshListData(boolean isManualClick){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isManualClick",isManualClick);
        if(CURRENT_TAB_TYPE.equalsIgnoreCase("line-up")) {
            CURRENT_TAB_DAY = "all";
            fragment = new LineUpFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment, fragment.getTag());
            ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.line_up_text));
            TabSelectionMethodType();
        }else if(CURRENT_TAB_TYPE.equalsIgnoreCase("the_schedule")) {
            fragment = new TheScheduleFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment, fragment.getTag());
            ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.schedule_text));
            TabSelectionMethodType();
        }
        else if(CURRENT_TAB_TYPE.equalsIgnoreCase("my_schedule")) {

            fragment = new MyScheduleFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment, fragment.getTag());
            ((ScheduleActivity) getActivity()).setTopBarTitle(getActivity().getResources().getString(R.string.my_schedule_text));
            TabSelectionMethodType();
        }
    }


    private void replaceFragment(Fragment fragment, String tag) {
        // Uses the child manager so the swapped fragments belong to this fragment and are
        // destroyed with it; each replace removes whatever is in fragment_container.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No switch goes on the child back stack: back leaves the screen (see ScheduleActivity).
        // Allows the commit after state is saved, which may lose the switch if the activity is
        // recreated before it runs.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to whichever child is currently in the container; this fragment does
        // not act on it itself.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.onActivityResult(requestCode,resultCode,data);

    }
}
