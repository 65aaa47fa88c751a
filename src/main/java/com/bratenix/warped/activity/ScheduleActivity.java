/*
 * Hosts the schedule screen. onCreate wires the header and footer controls, makes the tab bar,
 * bottom bar and flavour label visible, and places a PortraitFragment in the fragment container.
 * checkListIsEmpty forwards to that fragment, so it depends on onCreate having run first. The menu
 * button and the system back key both finish the activity, and the show-now button opens
 * LandscapeActivity.
 */
package com.bratenix.warped.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.PortraitFragment;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class ScheduleActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the PortraitFragment created in onCreate; checkListIsEmpty casts it back to that type,
	 * so it must not be replaced with another fragment type.
	 */
	private Fragment fragment;
	private RelativeLayout tabBar;
	private LinearLayout bottomLayout;
	private ImageView belowLayout;
	private ImageView menuBtn;
	private TextView flavourNameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_activity_menu);
		menuBtn = (ImageView) findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(this);

		ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
		showNowBtn.setOnClickListener(this);

		flavourNameTv = (TextView) findViewById(R.id.flavourNameTv);
		tabBar = (RelativeLayout) findViewById(R.id.includeLayout);

		belowLayout = (ImageView) findViewById(R.id.footerImage);
		belowLayout.setOnClickListener(this);

		Utils.forFooterImage(belowLayout, this);

		bottomLayout = (LinearLayout) findViewById(R.id.belowLayout);
		tabBar.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		flavourNameTv.setVisibility(View.VISIBLE);

		fragment = new PortraitFragment();
		replaceFragment(fragment);
	}

	/**
	 * Check if the fetched artist List is empty
	 * 
	 * @param aList
	 *            list of artist performances
	 */
	public void checkListIsEmpty(ArrayList<ArtistPerformerData> aList) {
		((PortraitFragment) fragment).checkListIsEmpty(aList);
	}

	/**
	 * Sets title of top bar
	 * 
	 * @param titleName
	 *            title of top bar
	 */
	public void setTopBarTitle(String titleName) {
		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(titleName);
	}

	/**
	 * Method that replaces the fragment container layout with the given
	 * fragment.
	 * 
	 * @param fragment
	 *            {@link Fragment} to be shown.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// The transaction goes on the back stack, but onBackPressed is overridden to finish the
		// activity, so the back key never pops it.
		ft.replace(R.id.fragment_container, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the cost of the transaction being dropped if that saved state is
		// restored.
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onBackPressed() {
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menuBtn:
			onBackPressed();
			break;

		case R.id.showNowBtn:
			Intent intent = new Intent(this, LandscapeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
