package com.bratenix.warped.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.LocationProfileScreenFragment;
import com.bratenix.warped.utils.Utils;

/**
 * Hosts LocationProfileScreenFragment, passing on the "LocationId" and "from" extras as its
 * arguments.
 */
public class LocationProfileActivity extends FragmentActivity implements View.OnClickListener {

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

        Bundle args = new Bundle();
        args.putInt("LocationId", getIntent().getIntExtra("LocationId", 0));
        args.putString("from", getIntent().getStringExtra("from"));
        LocationProfileScreenFragment fragment = new LocationProfileScreenFragment();
        fragment.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets title of top bar
     *
     * @param titleName title of top bar
     */
    public void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuBtn) {
            onBackPressed();
        }
    }
}
