package com.bratenix.warped.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bratenix.warped.R;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.fragment.PortraitFragment;
import com.bratenix.warped.model.ArtistBean;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;

import java.util.ArrayList;

/**
 * Base of the schedule screens: supplies their performance rows and opens the artist profile,
 * handing its result on to the fragment in R.id.fragment_container.
 */
public class BaseActivity extends FragmentActivity {

	private static final int REQUEST_PROFILE = 101;

	/**
	 * Every stored performance joined with its artist and location, kept for the day in
	 * PortraitFragment.CURRENT_TAB_DAY ("all" keeps every day). On the schedule screen the line-up
	 * tab takes every day and my schedule only the starred performances; the timetable takes the
	 * day alone.
	 */
	public ArrayList<ArtistPerformerData> fetchDataPerformance(DbHelper databaseHelper) {
		ArrayList<ArtistPerformerData> artistPerformerDatasList = new ArrayList<ArtistPerformerData>();
		String day = PortraitFragment.CURRENT_TAB_DAY;
		boolean timetable = this instanceof LandscapeActivity;
		boolean allDays = "all".equalsIgnoreCase(day)
				|| (!timetable && "line-up".equalsIgnoreCase(PortraitFragment.CURRENT_TAB_TYPE));
		boolean onlySelected = !timetable && "my_schedule".equalsIgnoreCase(PortraitFragment.CURRENT_TAB_TYPE);
		try {
			ArrayList<PerformancesBean> performancesBeanArrayList = databaseHelper.getAllPerformanceData();
			for (int i = 0; i < performancesBeanArrayList.size(); i++) {
				PerformancesBean performancesBean = performancesBeanArrayList.get(i);
				if (!allDays && !day.equalsIgnoreCase(performancesBean.getPerformanceDay())) {
					continue;
				}
				if (onlySelected && !performancesBean.isPerformanceSelected()) {
					continue;
				}
				ArtistBean artistBean = databaseHelper.getArtistByArtistId(performancesBean.getArtistId());
				LocationsBean locationBean = databaseHelper.getLocationByLocationId(performancesBean.getLocationID());
				// A performance whose artist or location is not stored is left out.
				if (artistBean == null || locationBean == null) {
					continue;
				}
				ArtistPerformerData artistPerformerData = new ArtistPerformerData();
				artistPerformerData.setStartDate(performancesBean.getPerformanceStartTime());
				artistPerformerData.setEndDate(performancesBean.getPerformanceEndTime());
				artistPerformerData.setArtistId(performancesBean.getArtistId());
				artistPerformerData.setLocationId(performancesBean.getLocationID());
				artistPerformerData.setProfileThumbnail(locationBean.getProfile_thumbnail());
				artistPerformerData.setStageThumbnail(locationBean.getStage_thumbnail());
				artistPerformerData.setPerformanceId(performancesBean.getId());
				artistPerformerData.setPerformanceSelected(performancesBean.isPerformanceSelected());
				artistPerformerData.setDay(performancesBean.getPerformanceDay());
				artistPerformerData.setPerformanceDay(performancesBean.getPerformanceDay());
				artistPerformerData.setLocationName(locationBean.getTitle());
				artistPerformerData.setLocationNameZh(locationBean.getTitle_ja());
				artistPerformerData.setArtistName(artistBean.getArtistName());
				artistPerformerData.setArtistNameZh(artistBean.getArtistNameJa());
				artistPerformerData.setThumbImage(artistBean.getArtistThumbnailImage());
				artistPerformerData.setYoutubeThumb(artistBean.getYoutubeThumb());
				artistPerformerData.setArtistImage(artistBean.getImage());
				artistPerformerData.setWebsite(artistBean.getArtistWebsite());
				artistPerformerDatasList.add(artistPerformerData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return artistPerformerDatasList;
	}

	/**
	 * Opens the artist profile for a result, so a star changed there refreshes the list here.
	 */
	public void moveToProfileScreen(int artistId) {
		Intent intent = new Intent(this, ArtistProfileActivity.class);
		intent.putExtra("ARTIST_ID", artistId);
		startActivityForResult(intent, REQUEST_PROFILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PROFILE) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
