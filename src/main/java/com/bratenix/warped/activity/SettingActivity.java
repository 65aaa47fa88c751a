/*
 * Shows a SettingFragment under a top bar titled with the settings string, reusing the schedule
 * layout with the show-now button hidden. initUi applies the stored app language before reading
 * the title string, so the title comes out in the chosen language. It runs again when a
 * configuration change is delivered to the activity. The menu button and the back key both open
 * the menu activity through Utils instead of popping the fragment back stack.
 */
package com.bratenix.warped.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.SettingFragment;
import com.bratenix.warped.utils.Utils;

public class SettingActivity extends FragmentActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_activity_menu);
		initUi();
	}

	private void initUi() {
		// Runs before any string is read below, so the title lookup uses the language it sets.
		Utils.setAppLanguage(this);
		ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
		ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
		ImageView belowLayout = (ImageView) findViewById(R.id.footerImage);
		showNowBtn.setVisibility(View.INVISIBLE);
		menuBtn.setOnClickListener(this);
		SettingFragment fragment = new SettingFragment();
		// Each call creates and swaps in a fresh SettingFragment, so a delivered configuration
		// change rebuilds the settings view from scratch.
		replaceFragment(fragment, fragment.getTag());
		setTopBarTitle(getResources().getString(R.string.settings_text));
		Utils.forFooterImage(belowLayout, this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initUi();
	}

	/**
	 * Sets title of top bar
	 *
	 * @param titleName
	 *            title of top bar
	 */
	private void setTopBarTitle(String titleName) {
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

	/**
	 * this method will replace the fragment
	 *
	 * @param fragment
	 *            : setting fragments
	 */
	private void replaceFragment(Fragment fragment, String tag) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		ft.replace(R.id.fragment_container, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		Utils.startMenuActivity(this);
	}
}
