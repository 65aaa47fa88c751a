package com.bratenix.warped.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.LandscapeFragment;

/**
 * Full-screen timetable: hosts LandscapeFragment, which carries its own close button and day tabs.
 */
public class LandscapeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragment_container);
		setContentView(container);
		if (savedInstanceState == null) {
			replaceLandScapeFragment();
		}
	}

	/**
	 * Puts a new LandscapeFragment in place, built for the day in PortraitFragment.CURRENT_TAB_DAY.
	 * It is not put on the back stack, so back closes the screen.
	 */
	public void replaceLandScapeFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, new LandscapeFragment());
		ft.commitAllowingStateLoss();
	}
}
