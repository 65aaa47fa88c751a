/*
 * Builds a timeline view of one festival day: one row per stage, with each performance drawn as a
 * box whose left margin and width come from its minutes past the first shown hour times a
 * per-minute dimension. onCreateView binds the views, fixes the shown hours, and takes the current
 * minute offset. scheduleList() then highlights the day tab, links the two vertical scroll views,
 * and loads performances from DbHelper grouped by stage. It then decides whether to draw a "now"
 * line, and builds the hour header and the rows. The selected day lives in the static
 * PortraitFragment.CURRENT_TAB_DAY, and a tab change asks LandscapeActivity to replace this
 * fragment. A RESULT_OK activity result clears every list and panel and runs the whole build
 * again.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.BaseActivity;
import com.bratenix.warped.activity.LandscapeActivity;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.tools.LogUtil;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 *  This fragment shows the landscape schedule where we can see visually which artist is performing at what time
 *  in different locations
 */
public class LandscapeFragment extends Fragment implements View.OnClickListener{

	private String TAG = LandscapeFragment.class.getSimpleName();
	
	private ImageView crossBtn;
	
	//These textviews are for day tab
	private TextView sunTab;
	private TextView  satTab;
	
	/**
	 *  It contains list of list which we used  to show one landscape linear layout as one row and its items as performing artist name, starts time, ends time etc
	 */
	private ArrayList<ArrayList<Schedule>> scheduleList;
	
	/**
	 * Application context, used to inflate every header item, row and row item and to build the
	 * DbHelper in the heart listener.
	 */
	private Context context;
	
	private Tracker mTracker;


	/**
	 * Sends one analytics hit per fragment creation, tagged "Landscape" and carrying the token
	 * read from SharedPrefrence.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WarpedApplication application = (WarpedApplication) getActivity().getApplication();
		mTracker = application.getDefaultTracker();

		mTracker.send(Utils.getHitBuilder("Landscape","Landscape","",SharedPrefrence.getToken(getActivity())));
	}
	
	/**
	 * The panels and tabs must be bound before scheduleList() runs, because every build step adds
	 * views to them or recolours them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_landscape_line_up, container, false);

		context = getActivity().getApplicationContext();

		svLeft = (ObservableScrollView) rootView.findViewById(R.id.svLeft);
		svMain = (ObservableScrollView) rootView.findViewById(R.id.svMain);
		svHorizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.svHorizontalScroll);
		fixedHeader = (RelativeLayout) rootView.findViewById(R.id.fixedHeader);
		leftPan = (LinearLayout) rootView.findViewById(R.id.leftPan);
		rightPan = (LinearLayout) rootView.findViewById(R.id.rightPan);

		crossBtn = (ImageView) rootView.findViewById(R.id.crossBtn);
		satTab=(TextView)rootView.findViewById(R.id.sat_tab);
		sunTab=(TextView) rootView.findViewById(R.id.sun_tab);
		satTab.setOnClickListener(this);
		sunTab.setOnClickListener(this);
		crossBtn.setOnClickListener(this);
		
		// Must come before both the current-minute calculation and the Schedule objects built in
		// setScheduleList, since both read hoursToShowInTimeLineStart.
		initDayStartEndTime();
		
		// Read once per view creation, so the "now" line stays where it was until the view is
		// rebuilt.
		currentMinSinceMidNight = getCurrentMinSinceMidNight();
		scheduleList();
		return rootView;
	}

	/**
	 *  It is used to initialize the time for timeline date and day dynamically
	 */
	private void initDayStartEndTime()
	{

		//All hours inclusive. So from 11 till 22 O'Clock
		hoursToShowInTimeLineEnd = 22;
		hoursToShowInTimeLineStart = 11;

	}
	
	/**
	 *  It is used to show landscape schedule data
	 */
	private void scheduleList() {
		Utils.setAppLanguage(getActivity());

		TabSelectionMethodDay();

		setScrollViewCallbacks();
		// Must run before setShowTimeLine, which reads the first schedule, and before setupRows;
		// setShowTimeLine must in turn run before setupFixedHeader and setupRows, which both read
		// showTimeLine.
		setScheduleList();
		setShowTimeLine();
		setupFixedHeader();
		setupRows();
	}

	/**
	 *  This method is used for click events on items of this class
	 */
	@Override
	public void onClick(View v) {

		// Tab clicks only act when the tapped day differs from the stored one, so tapping the day
		// already shown does not rebuild the fragment.
		switch (v.getId()) {
			case R.id.crossBtn:
				((LandscapeActivity) getActivity()).onBackPressed();
				break;
			case R.id.sat_tab:


					if (!PortraitFragment.CURRENT_TAB_DAY.equalsIgnoreCase("sat")) {
						PortraitFragment.CURRENT_TAB_DAY = "sat";
						// Recolours the tabs at once, before the activity swaps in a new fragment
						// built for the new day.
						TabSelectionMethodDay();
						((LandscapeActivity) getActivity()).replaceLandScapeFragment();
					}
					break;

			case R.id.sun_tab: {

				if (!PortraitFragment.CURRENT_TAB_DAY.equalsIgnoreCase("sun")) {
					PortraitFragment.CURRENT_TAB_DAY = "sun";
					TabSelectionMethodDay();
					((LandscapeActivity) getActivity()).replaceLandScapeFragment();
				}
				break;
			}
		}
	}


	/**
	 *  It is used to handle day tab items click events and it is used to manipulate objects of screen according to selected tabs
	 */
	private void TabSelectionMethodDay()
	{
		// Comparison ignores case, and any value other than "sun", "sat" or "all" leaves the tab
		// colours as they are.
		if(PortraitFragment.CURRENT_TAB_DAY .equalsIgnoreCase("sun")	)
		{

			satTab.setBackgroundColor(this.getResources().getColor(R.color.white));
			sunTab.setBackgroundColor(this.getResources().getColor(R.color.black));

			satTab.setTextColor(this.getResources().getColor(android.R.color.black));
			sunTab.setTextColor(this.getResources().getColor(android.R.color.white));

		}

		else if(PortraitFragment.CURRENT_TAB_DAY.equalsIgnoreCase("sat"))
		{

			satTab.setBackgroundColor(this.getResources().getColor(R.color.black));
			sunTab.setBackgroundColor(this.getResources().getColor(android.R.color.white));

			satTab.setTextColor(this.getResources().getColor(android.R.color.white));
			sunTab.setTextColor(this.getResources().getColor(android.R.color.black));
		}
		//To avoid both tabs selected issue
		else if(PortraitFragment.CURRENT_TAB_DAY.equalsIgnoreCase("all"))
		{
			// "all" is rewritten to "sat" in the shared static, so the portrait screen also sees
			// Saturday afterwards.
			saturdayTab();
		}

	}
	/**
	 * Writes the shared day to "sat" and paints Saturday as the selected tab (black background,
	 * white text).
	 */
	private void saturdayTab() {

		PortraitFragment.CURRENT_TAB_DAY = "sat";

		satTab.setBackgroundColor(this.getResources().getColor(R.color.black));
		sunTab.setBackgroundColor(this.getResources().getColor(R.color.white));

		satTab.setTextColor(this.getResources().getColor(android.R.color.white));
		sunTab.setTextColor(this.getResources().getColor(android.R.color.black));


	}
	
	/**
	 * Set only by setShowTimeLine and read by setupFixedHeader and setupRows to decide whether to
	 * add the vertical "now" line.
	 */
	private boolean showTimeLine = false;

	/**
	 *  It is used to manipulate the current time and show time line on this screen
	 */
	private void  setShowTimeLine()
	{
		// setScheduleList adds only non-empty rows, so get(0).get(0) exists here; only the first
		// performance of the first stage decides whether the day counts as today.
		if( scheduleList!=null && scheduleList.size()>0 )
			showTimeLine = isToday(scheduleList.get(0).get(0).getStartTime());
	}

	/**
	 *  It is used to check start time of performing artist is today or not.
	 * @param dateToCheck specify start time of performance of any artist
	 * @return True, False depending on whether this scheduled date falls on today
	 */
	private boolean isToday(String dateToCheck){

		boolean isToday = false;
		try{
			// The 'Z' is quoted, so it is matched as a literal letter and the time is read in the
			// device's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			Date date = formatter.parse(dateToCheck);
			Date currentDate = new Date();
			// Compares day of month, month and year field by field; even on the right date the
			// check fails from 23:00 on, so the line is hidden in the day's last hour.
			if(date.getDate() == currentDate.getDate() && date.getMonth() == currentDate.getMonth() && date.getYear() == currentDate.getYear()&& currentDate.getHours()<23){
				isToday= true;
			}
		}catch(Exception e){
			// Parse failures are only printed, and the method then returns false.
			e.printStackTrace();
		}

		return isToday;
	}
	
	/**
	 *  It is used to initialize the row data of linear layout dynamically and fit in this screen according to end and start time of performance.
	 */
	private void setupRows() {
		// getDimension returns pixels as a float; the casts drop fractions, so e.g. 2.75 px per
		// minute becomes 2.
		final int rowHeight = (int) getResources().getDimension(R.dimen.landscape_row_height);
		final int rowItemHeight = (int) getResources().getDimension(R.dimen.landscape_row_item_height);
		final int minToDpFactor = (int) getResources().getDimension(R.dimen.landscape_min_to_dp_factor);

		// Each pass adds one left-panel row holding the stage icon and one matching right-panel
		// row. Indices match because setScheduleList keeps only stages that have performances.
		for (int i = 0; i < scheduleList.size(); i++) {
			
			LogUtil.e("Landscape","------------------------------------------------------------");
			LogUtil.e("Landscape","i ="+i);
			
			/**
			 * LEFT PANEL ROW (name/stage icon)
			 */
			RelativeLayout leftPanRow = (RelativeLayout) View.inflate(context, R.layout.landscape_left_pan_row, null);
			// Left and right rows share rowHeight, so the two vertically scrolled panels stay
			// lined up row for row.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
			leftPan.addView(leftPanRow, params);

			/**
			 * RIGHT PANEL ROW (artist time slots)
			 */
			RelativeLayout rightPanRow = (RelativeLayout) View.inflate(context, R.layout.landscape_right_pan_row, null);
			RelativeLayout.LayoutParams paramsRootRow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
			
			// Kept in a field so onActivityResult can clear it before a rebuild.
			tempScheduleListRow = scheduleList.get(i);
			if(tempScheduleListRow.size() > 0){
				
				//Using only first object to get the stage icon
				String locationImage = tempScheduleListRow.get(0).getStageThumbnail();
				Utils.setImageFromPath(locationImage, context, (ImageView) leftPanRow.findViewById(R.id.ivStage));
				
				//Sorting the rows according to start time
				Collections.sort(tempScheduleListRow, new Comparator<Schedule>() {
			        @Override
			        public int compare(Schedule o1, Schedule o2) {
			            // Sorts by the raw timestamp string. In the fixed-width
			            // yyyy-MM-dd'T'HH:mm:ss form, text order equals time order. The sorted
			            // position j then picks the item's colour.
			            return o1.getStartTime().compareTo(o2.getStartTime());
			        }
			    });
				
				for (int j = 0; j < tempScheduleListRow.size(); j++) {
					
					Schedule tempSchedule = tempScheduleListRow.get(j);
					
					// Performances outside the shown hours get no box at all, so the row simply
					// has a gap there.
					if(tempSchedule.isOutOfDaysTimeRange){
						//Nothing to do, Do not add row item
					}else{
						
						// Example with start hour 11: 14:30–15:45 gives minSinceMidNight 210 and
						// duration 75, so with a factor of 3 the box sits 630 px from the left and
						// is 225 px wide.
						int leftPos = tempSchedule.getMinSinceMidNight() * minToDpFactor;
						int itemWidth = tempSchedule.getDuration() * minToDpFactor;
						
						RelativeLayout rightPanRowItem = (RelativeLayout) View.inflate(context, R.layout.landscape_left_pan_row_item, null);
						RelativeLayout.LayoutParams paramsRowItem = new RelativeLayout.LayoutParams(itemWidth, rowItemHeight);
						
						paramsRowItem.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						paramsRowItem.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

						// Each view carries its own id as an Integer tag, which the shared click
						// listeners cast back to int.
						rightPanRowItem.setTag(tempSchedule.getArtistId());
						rightPanRowItem.setOnClickListener(rowItemOnClickListener);
						
						ImageView ivHeart = (ImageView) rightPanRowItem.findViewById(R.id.ivHeart);
						ImageView ivMap = (ImageView) rightPanRowItem.findViewById(R.id.ivMap);
						
						//Alternate primary and secondary color to differentiate rows; the colours repeat after the last one
						if(j % 2 == 0) rightPanRowItem.setBackgroundColor(Color.parseColor(primaryColors[i % primaryColors.length]));
						else rightPanRowItem.setBackgroundColor(Color.parseColor(secondaryColors[i % secondaryColors.length]));
						
						if(tempSchedule.isSelected())ivHeart.setImageResource(R.drawable.star);
						else ivHeart.setImageResource(R.drawable.star_border);
						ivHeart.setTag(tempSchedule.getPerformanceId());
						ivHeart.setOnClickListener(rowItemHeartOnClickListener);

						ivMap.setTag(tempSchedule.getLocationId());
						ivMap.setOnClickListener(rowItemLocationOnClickListener);
						
						// The left margin is what places the box on the timeline; every item is
						// aligned to the row's left edge first.
						paramsRowItem.setMargins(leftPos, 0, 0, 0);
						TextView item = (TextView) rightPanRowItem.findViewById(R.id.tvTitle);
						item.setText(tempSchedule.getArtistName());
						
						TextView itemTime = (TextView) rightPanRowItem.findViewById(R.id.tvTime);
						itemTime.setText(tempSchedule.getStarts()+" - "+tempSchedule.getEnds());
						
						//Add item to the row
						rightPanRow.addView(rightPanRowItem, paramsRowItem);

						LogUtil.e("Landscape","Artist name : "+tempSchedule.getArtistName());
						LogUtil.e("Landscape","Start time : "+tempSchedule.startTime);
						LogUtil.e("Landscape","End time : "+tempSchedule.endTime);
						LogUtil.e("Landscape","---------------------");
						
						if(leftPos < firstPerformancePosition || firstPerformancePosition == 0 )firstPerformancePosition = leftPos;
					}
				}//End for
			}//End if
			
			// A copy of the line is added to every row at the same x, so together they form one
			// vertical line across all stages.
			int timelinePos = currentMinSinceMidNight * (int) getResources().getDimension(R.dimen.landscape_min_to_dp_factor);

			int timeLineWidth = (int) getResources().getDimension(R.dimen.landscape_vertical_time_line_width);
			
			RelativeLayout timeLine = (RelativeLayout) View.inflate(context, R.layout.landscape_vertical_time_line, null);
			RelativeLayout.LayoutParams paramsTimeLine = new RelativeLayout.LayoutParams(timeLineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

			paramsTimeLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			paramsTimeLine.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			paramsTimeLine.setMargins(timelinePos, 0, 0, 0);

			// The row is added even when no item was drawn in it, so rows stay aligned with the
			// left panel.
			if(showTimeLine)rightPanRow.addView(timeLine, paramsTimeLine);
			rightPan.addView(rightPanRow, paramsRootRow);
		}
	}
	
	/**
	 *  It is used to initialize fixed header data of layout and show time slot accordingly
	 */
	private void setupFixedHeader() {
		int leftPos = 0;
		// One header cell spans 60 minutes, so cell edges line up with row item positions computed
		// from the same factor.
		final int headerItemWidth = (int) getResources().getDimension(R.dimen.landscape_min_to_dp_factor) * 60;
		// Both ends are included, so 11 to 22 gives 12 cells; the timeline is therefore 12 × 60 ×
		// factor wide.
		for (int i = hoursToShowInTimeLineStart; i <= hoursToShowInTimeLineEnd; i++) {
			RelativeLayout fixedHeaderItem = (RelativeLayout) View.inflate(context, R.layout.landscape_fixed_header_item, null);
			RelativeLayout.LayoutParams paramsRowItem = new RelativeLayout.LayoutParams(headerItemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsRowItem.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			paramsRowItem.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			paramsRowItem.setMargins(leftPos, 0, 0, 0);
			
			String hourSlot;
			// Example: 11 gives "11" plus R.string.am, 12 gives "12" plus R.string.pm, 15 gives
			// "3" plus R.string.pm.
			if(i == 0)hourSlot = "12"+getString(R.string.am);
			else if(i == 12)hourSlot = "12"+getString(R.string.pm);
			else if(i < 12)hourSlot = i+getString(R.string.am);
			else hourSlot = (i-12)+getString(R.string.pm);
			
			TextView fixedHeaderItemTitle = (TextView) fixedHeaderItem.findViewById(R.id.tvTimeSlot);
			fixedHeaderItemTitle.setText(hourSlot);
			
			fixedHeader.addView(fixedHeaderItem, paramsRowItem);
			leftPos += headerItemWidth;
		}
		// The header gets its own copy of the "now" line so it continues above the rows.
		if(showTimeLine){

			int timelinePos = currentMinSinceMidNight * (int) getResources().getDimension(R.dimen.landscape_min_to_dp_factor);

			int timeLineWidth = (int) getResources().getDimension(R.dimen.landscape_vertical_time_line_width);
			RelativeLayout timeLine = (RelativeLayout) View.inflate(context, R.layout.landscape_vertical_time_line, null);
			RelativeLayout.LayoutParams paramsTimeLine = new RelativeLayout.LayoutParams(timeLineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsTimeLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			paramsTimeLine.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			paramsTimeLine.setMargins(timelinePos, 0, 0, 0);
			fixedHeader.addView(timeLine, paramsTimeLine);
		}
	}
	
	/**
	 *  It is used to set vertical scroll view for main panels, Scrolling both directions will synchronized.
	 */
	private void setScrollViewCallbacks() {

		// Each scroll view copies its vertical offset to the other, so the stage icons on the left
		// follow the schedule rows and the other way round.
		svMain.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				svLeft.scrollTo(0, scrollY);
			}

			@Override
			public void onDownMotionEvent() {

			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {

			}
		});
		
		svLeft.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				svMain.scrollTo(0, scrollY);
			}

			@Override
			public void onDownMotionEvent() {
				
			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
				
			}
		});
	}

	/**
	 * find where the time line should be placed at present time
	 * 
	 * @return minutes passed since the first hour shown in the timeline, 0 before the first or past the last hour shown
	 */
	private int getCurrentMinSinceMidNight() {

		// Example with hours 11 to 22: at 16:20, 16 − 11 = 5 gives 320; at 10:40, −1 gives 0; at
		// 23:05, 12 > 11 gives 0.
		Calendar cal = Calendar.getInstance();
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int mins = cal.get(Calendar.MINUTE);
		
		hours = hours - hoursToShowInTimeLineStart;
		// Before the first hour or past the last one the line falls back to 0.
		return hours < 0 || hours > hoursToShowInTimeLineEnd - hoursToShowInTimeLineStart ? 0 : hours*60 + mins;
	}
	
	/**
	 *  It is used to set schedule data of all locations and its performance data accordingly
	 */
	private void setScheduleList() {
		
		// A fresh outer list is made on every build, so rows from an earlier build are not reused.
		scheduleList = new ArrayList<ArrayList<Schedule>>();

		// Performances come through the activity's fetchDataPerformance and stages from the
		// DbHelper singleton. Each stage is checked against every performance, so the work grows
		// as stages × performances.
		ArrayList<ArtistPerformerData> performanceList = ((BaseActivity)getActivity()).fetchDataPerformance(DbHelper.getInstance(getActivity()));
		ArrayList<LocationsBean>stagesList = DbHelper.getInstance(getActivity()).getAllStages();

		for (int i = 0; i < stagesList.size(); i++) {
			ArrayList<Schedule> scheduleListRow = new ArrayList<Schedule>();
			
			for (int j = 0; j < performanceList.size(); j++){
				ArtistPerformerData performerData = performanceList.get(j);
				// Location ids are ints, so == compares values; a performance whose location
				// matches no stage is never shown.
				if(stagesList.get(i).getId() == performerData.getLocationId()){
					// Both start and end pass through Utils.getRequiredFormattedDate with the same
					// input and output pattern that Schedule then parses.
					Schedule schedule = new Schedule(performerData.getArtistName(), performerData.getArtistId(), performerData.getLocationName(), performerData.getProfileThumbnail(), performerData.getStageThumbnail(), performerData.getLocationId(), Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'", performerData.getStartDate()), Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'", performerData.getEndDate()), performerData.getPerformanceId(), performerData.isPerformanceSelected());
					scheduleListRow.add(schedule);
				}else{
					//Nothing to do as not matching with location id
				}
			}
			
			// Stages without performances get no row, which setShowTimeLine and setupRows rely on.
			if(scheduleListRow.size()>0)
				scheduleList.add(scheduleListRow);
		}
	}

	/**
	 *  It is used to handle data result and adjust the data of screen synchronize when item data changed
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code leaves the current screen untouched; exceptions during the rebuild
		// are only printed.
		if(Activity.RESULT_OK ==resultCode) {
			try {
				// Every list, panel and the header is cleared before rebuilding, because setupRows
				// and setupFixedHeader only add views.
				if (fixedHeader != null) {
					fixedHeader.removeAllViews();
				}
				if (tempScheduleListRow != null) {
					tempScheduleListRow.clear();
				}
				if (scheduleList != null) {
					scheduleList.clear();
				}
				if (rightPan != null) {
					rightPan.removeAllViews();
				}
				if (leftPan != null) {
					leftPan.removeAllViews();
				}

				scheduleList();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}



	/**
	 * Inner, non-static class: its constructor reads the fragment's hoursToShowInTimeLineStart and
	 * End and calls getString, so it needs the fragment attached and the hours already set.
	 */
	class Schedule{
		String artistName;
		int artistId;
		String locationName;
		String profileThumbnail;
		int locationId;
		String startTime;
		String endTime;
		int performanceId;
		boolean isSelected;
		String stageThumbnail;
		
		/**
		 * Derived in the constructor. If either timestamp fails to parse, the hours and minutes
		 * stay 0 and starts/ends stay null.
		 */
		int startHour;
		int startMin;
		String starts;
		int endHour;
		int endMin;
		String ends;
		int minSinceMidNight;
		int duration;
		boolean isOutOfDaysTimeRange;
		
		public Schedule(String artistName, int artistId, String locationName, String profileThumbnail, String stageThumbnail, int locationId, String startTime, String endTime, int performanceId, boolean isSelected) {
			this.artistName = artistName;
			this.artistId = artistId;
			this.locationName = locationName;
			this.profileThumbnail = profileThumbnail;
			this.locationId = locationId;
			this.startTime = startTime;
			this.endTime = endTime;
			this.performanceId = performanceId;
			this.isSelected = isSelected;
			this.stageThumbnail = stageThumbnail;
			SimpleDateFormat sdf;
			sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

			try {
				Date date1 = sdf.parse(startTime);
				Calendar cd = Calendar.getInstance(); 
				cd.setTime(date1);
				Date date2 = sdf.parse(endTime);
				Calendar cd2 = Calendar.getInstance(); 
				cd2.setTime(date2);
				
				startHour = cd.get(Calendar.HOUR_OF_DAY);
				startMin = cd.get(Calendar.MINUTE);
				// HOUR runs 0 to 11, so 0 is shown as "12"; e.g. 12:05 gives "12:05" plus
				// R.string.pm and 00:30 gives "12:30" plus R.string.am.
				String startTimeHour = (cd.get(Calendar.HOUR) == 0?"12":""+cd.get(Calendar.HOUR));
				String startTimeHalf = (cd.get(Calendar.AM_PM) == 0?getString(R.string.am):getString(R.string.pm));
				String startTimeMin= String.format("%02d",cd.get(Calendar.MINUTE));
				
				starts = startTimeHour+":"+startTimeMin+" "+startTimeHalf;
				
				endHour = cd2.get(Calendar.HOUR_OF_DAY);
				endMin = cd2.get(Calendar.MINUTE);
				String endTimeHour = (cd2.get(Calendar.HOUR) == 0?"12":""+cd2.get(Calendar.HOUR));
				String endTimeHalf = (cd2.get(Calendar.AM_PM) == 0?getString(R.string.am):getString(R.string.pm)); 
				String endTimeMin= String.format("%02d",cd2.get(Calendar.MINUTE));
				
				ends = endTimeHour+":"+endTimeMin+" "+endTimeHalf;
								
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Counts from the first shown hour rather than midnight. Example with start 11: a
			// 10:00 start gives −60, a negative offset.
			minSinceMidNight = ((startHour - hoursToShowInTimeLineStart) * 60) + startMin;
			//durationInMinutes
			int minSinceMidNightEnd = ((endHour - hoursToShowInTimeLineStart) * 60) + endMin;
			// Assumes end falls on the same day as start; an end past midnight, e.g. 22:00–00:30,
			// gives (−11×60+30) − 660 = −1290.
			duration = minSinceMidNightEnd - minSinceMidNight;
			
			//We'll remove the time off of any days passed midnight start time & hours to show
			if((startHour < hoursToShowInTimeLineStart && endHour < hoursToShowInTimeLineStart) || startHour > hoursToShowInTimeLineEnd ){
				// Example with hours 11 to 22: 01:00–02:30 is flagged because both ends fall
				// before 11, and a 23:00 start is flagged because it falls after 22. 10:00–12:00
				// is kept.
				isOutOfDaysTimeRange = true;
			}
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setIsSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getStarts() {
			return starts;
		}

		public String getEnds() {
			return ends;
		}

		public int getPerformanceId() {
			return performanceId;
		}

		public String getArtistName() {
			return artistName;
		}

		public String getStartTime() {
			return startTime;
		}

		public int getMinSinceMidNight() {
			return minSinceMidNight;
		}

		public void setMinSinceMidNight(int minSinceMidNight) {
			this.minSinceMidNight = minSinceMidNight;
		}

		public int getDuration() {
			return duration;
		}

		public int getArtistId() {
			return artistId;
		}

		public String getLocationName() {
			return locationName;
		}

		public int getLocationId() {
			return locationId;
		}

		public String getProfileThumbnail() {
			return profileThumbnail;
		}

		public void setProfileThumbnail(String profileThumbnail) {
			this.profileThumbnail = profileThumbnail;
		}
		
		public String getStageThumbnail() {
			return stageThumbnail;
		}

		public void setStageThumbnail(String stageThumbnail) {
			this.stageThumbnail = stageThumbnail;
		}
	}
	
	
	/**
	 * Placeholder values; initDayStartEndTime replaces them with 11 and 22 in onCreateView before
	 * any reader runs.
	 */
	int hoursToShowInTimeLineEnd = 19;
	int hoursToShowInTimeLineStart = 0;
	
	//variables used for ui
	private LinearLayout leftPan, rightPan;
	private ObservableScrollView svLeft, svMain;
	private HorizontalScrollView svHorizontalScroll;
	
	private RelativeLayout fixedHeader;
	
	private int firstPerformancePosition = 0;
	
	private ArrayList<Schedule> tempScheduleListRow;
	
	/**
	 * Minutes from the first shown hour to now, or 0 outside the shown hours; multiplied by the
	 * per-minute factor to place the "now" line.
	 */
	private int currentMinSinceMidNight;
	
	/**
	 * Picked by row index modulo the array length, 9 entries each, so e.g. row 10 uses index 1.
	 * Even-positioned items in a row use the primary colour and odd ones the secondary.
	 */
	private String[] primaryColors = {"#6BD5FD", "#F47721", "#FFE37C", "#FF6EB3", "#B7B7B7", "#81F1C0", "#6BD5FD", "#F47721", "#FFE37C",};
	private String[] secondaryColors = {"#00B9FF", "#FFAC73", "#FFCA05", "#FF007A", "#6D6A6A", "#00FD8F","#00B9FF", "#FFAC73", "#FFCA05"};
	
	/**
	 * Opens the artist profile through the hosting BaseActivity, using the artist id stored as the
	 * item's tag.
	 */
	private View.OnClickListener rowItemOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int artistId = (Integer) v.getTag();
			((BaseActivity)getActivity()).moveToProfileScreen(artistId);
		}
	};
	
	/**
	 * The star's tag holds the performance id; the database toggles that performance and returns
	 * the new state, which chooses the filled or outlined star.
	 */
	private View.OnClickListener rowItemHeartOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int performanceId = (Integer) v.getTag();
			DbHelper mDbHelper = new DbHelper(context);
			boolean selection =  mDbHelper.togglePerformanceSelection(performanceId);
			
			//Update only this particular star in all grid
			if(selection){
				((ImageView)v).setImageResource(R.drawable.star);
			}else{
				((ImageView)v).setImageResource(R.drawable.star_border);
			}
			
		}
	};
	
	/**
	 * Opens MapActivity with the tapped performance's location id under the "LocationId" extra.
	 */
	private View.OnClickListener rowItemLocationOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int locationId = (Integer) v.getTag();
			
			Intent mapIntent = new Intent(getActivity(), MapActivity.class);
			mapIntent.putExtra("LocationId", locationId);
			startActivity(mapIntent);
		}
	};
}
