package com.bratenix.warped.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.fragment.AttractionFragment;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

/**
 * Things to do: hosts AttractionFragment under the shared top bar and keeps the locations split by
 * type for its four tabs.
 */
public class AttractionActivity extends FragmentActivity implements View.OnClickListener {

    private ArrayList<LocationsBean> artsList, fbList, stageList, attractionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_menu);
        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        showNowBtn.setVisibility(View.INVISIBLE);
        menuBtn.setOnClickListener(this);
        Utils.forFooterImage(footerImage, this);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AttractionFragment()).commit();
        }
    }

    /**
     * Splits all stored locations by their type into the lists of the four tabs.
     */
    public void arrayListAccordingSection() {
        artsList = new ArrayList<>();
        fbList = new ArrayList<>();
        stageList = new ArrayList<>();
        attractionList = new ArrayList<>();
        ArrayList<LocationsBean> locations = DbHelper.getInstance(this).getAllLocationData();
        if (locations == null) {
            return;
        }
        for (LocationsBean locationsBean : locations) {
            String type = locationsBean.getType();
            if (Utils.stages.equalsIgnoreCase(type)) {
                stageList.add(locationsBean);
            } else if (Utils.arts.equalsIgnoreCase(type)) {
                artsList.add(locationsBean);
            } else if (Utils.food_and_bar.equalsIgnoreCase(type)) {
                fbList.add(locationsBean);
            } else if (Utils.attractions.equalsIgnoreCase(type)) {
                attractionList.add(locationsBean);
            }
        }
    }

    public ArrayList<LocationsBean> getArtsList() {
        return artsList;
    }

    public ArrayList<LocationsBean> getFbList() {
        return fbList;
    }

    public ArrayList<LocationsBean> getStageList() {
        return stageList;
    }

    public ArrayList<LocationsBean> getAttractionList() {
        return attractionList;
    }

    public void moveToLocationProfileScreen(int locationId) {
        Intent intent = new Intent(this, LocationProfileActivity.class);
        intent.putExtra("LocationId", locationId);
        startActivity(intent);
    }

    public void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuBtn:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
