/*
 * Shows the performer line-up as an alphabetically sorted, letter-indexed list with duplicate
 * artist ids removed and a live name filter. refreshList takes performers from the host
 * ScheduleActivity's database query and passes them to checkListIsEmpty. That method either shows
 * the empty-state layout, or it sorts and copies the list, binds the adapter, attaches the search
 * watcher and sends item taps to the artist profile. Each text change rebuilds cloneList from the
 * full copy and binds a new adapter through setAdapter, which drops repeated artist ids and gets
 * section letters from setListHeader. A RESULT_OK result reloads the list, and each resume sends
 * an analytics hit.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.ScheduleIndexer.IndexAbleListView;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.BaseActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.adapter.LineUpAdapter;
import com.bratenix.warped.api.SerializationUtils;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LineUpFragment extends Fragment implements OnClickListener {

	private IndexAbleListView lineUpListView;
	private EditText searchEt;
	private TextView searchBtn;
	private RelativeLayout searchLayout, topLayout;
	private ImageView crossBtn;
	/**
	 * Replaced on every query change with either the filtered subset or a copy of the full list;
	 * it holds the list the adapter was last built from, before de-duplication.
	 */
	private ArrayList<ArtistPerformerData> cloneList;
	private LineUpAdapter adapter;
	private LinearLayout noDataTv;
	private ImageView searchShadow1;
	/**
	 * Assigned in onCreateView, which runs before onResume uses it to send a hit.
	 */
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get tracker.
		WarpedApplication application = (WarpedApplication) getActivity().getApplication();
		 mTracker = application.getDefaultTracker();
		View view = inflater.inflate(R.layout.lineup_fragment, container, false);
		lineUpListView = (IndexAbleListView) view.findViewById(R.id.listView);
		lineUpListView.setFastScrollEnabled(true);
		searchLayout = (RelativeLayout) view.findViewById(R.id.searchLayout);
		topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
		searchEt = (EditText) view.findViewById(R.id.searchEt);
		noDataTv = (LinearLayout) view.findViewById(R.id.noDataLayout);
		crossBtn = (ImageView) view.findViewById(R.id.crossBtn);
		searchBtn = (TextView) view.findViewById(R.id.searchBtn);
		searchShadow1 = (ImageView) view.findViewById(R.id.searchShadow1);
		// Runs only after every view field is assigned, because the click handlers use the search
		// views and refreshList needs the list, top layout and empty-state layout.
		searchAnimation();
		refreshList();
		return view;
	}


	private void searchAnimation() {
		// Both animations are loaded once and shared by the two click handlers; each click sets a
		// new listener on its animation, replacing the earlier one.
		final Animation animZoomIn = AnimationUtils.loadAnimation(getActivity(),R.anim.zoom_in);
		final Animation animZoomOut = AnimationUtils.loadAnimation(getActivity(),R.anim.zoom_out);
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.VISIBLE);
				searchLayout.startAnimation(animZoomIn);
				animZoomIn.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The search button and its shadow hide as soon as the bar starts growing,
						// so the two never show together.
						searchBtn.setVisibility(View.GONE);
						searchShadow1.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Focus and the soft keyboard wait until the zoom-in ends, so input goes
						// to a fully shown field.
						searchEt.requestFocus();
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		});

		crossBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(getActivity());
				// Clearing the text triggers the search watcher with an empty query, which puts
				// back the full list before the bar closes.
				searchEt.setText("");
				searchLayout.startAnimation(animZoomOut);
				animZoomOut.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The bar is hidden only when zoom-out ends; hiding it sooner would cut
						// the animation short.
						searchLayout.setVisibility(View.GONE);
						searchBtn.setVisibility(View.VISIBLE);
						searchShadow1.setVisibility(View.VISIBLE);
					}
				});
			}
		});

	}

	/**
	 * Sorts the caller's list in place and then works on a copy; every artist name must be
	 * non-null, or the comparator throws.
	 */
	public void checkListIsEmpty(ArrayList<ArtistPerformerData> data) {
		if (data.size() > 0) {
			Collections.sort(data, new Comparator<ArtistPerformerData>() {
				@Override
				public int compare(ArtistPerformerData apD1, ArtistPerformerData apD2) {
					// Case-insensitive order, e.g. "beta", "Alpha", "Gamma" sort as Alpha, beta,
					// Gamma.
					return apD1.getArtistName().toLowerCase().compareTo(apD2.getArtistName().toLowerCase());
				}
			});
			lineUpListView.setVisibility(View.VISIBLE);
			noDataTv.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			// Sorting happens on the caller's list before the copy, so both lists share the same
			// order.
			cloneList = SerializationUtils.cloneObject(data);
			setAdapter(cloneList, lineUpListView);
			// The watcher keeps the list reference it is given here, the full sorted copy, so
			// every later filter starts from all performers even after cloneList is replaced.
			doSearching(cloneList, lineUpListView);
			lineUpListView.showHideScroller();

			// This will intercept item click of list view
			lineUpListView.setOnItemClickListener(new OnItemClickListener() {

				// The row is resolved through the adapter, so it matches the filtered,
				// de-duplicated list; the host must be a BaseActivity.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int index, long id) {
					((BaseActivity) getActivity()).moveToProfileScreen(((ArtistPerformerData) parent.getItemAtPosition(index)).getArtistId());
				}
			});

		} else {
			lineUpListView.setVisibility(View.GONE);
			noDataTv.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds the section letters last computed; setListHeader resets and rebuilds it on each call.
	 */
	private String mSections = "";

	/**
	 * setting the list header for the performer
	 *
	 * @param data performers to index
	 * @return the distinct first letters of the performer names
	 */
	private String setListHeader(ArrayList<ArtistPerformerData> data) {
		// Collects first characters in order of first appearance. The check against the previous
		// letter ignores case, but the contains check does not. Example: "Bo", "bee", "Al", "Ba"
		// gives "B", then skips "b" (same letter as the previous name), adds "A", and skips "B"
		// (already present), returning "BA".
		String previousSectionId = "";
		mSections = "";
		for (int i = 0; i < data.size(); i++) {
			ArtistPerformerData bean = data.get(i);
			String currentSectionName = bean.getArtistName().trim();
			// Blank names add no section.
			if (currentSectionName.trim().length() == 0) {
				continue;
			}
			String currentSectionId = currentSectionName.substring(0, 1);
			if (previousSectionId.equalsIgnoreCase(currentSectionId)) {
				continue;
			} else {
				previousSectionId = currentSectionId;
				if(!mSections.contains(previousSectionId))
					mSections = mSections.concat(previousSectionId);
			}
		}
		return mSections;
	}


	public void doSearching(final ArrayList<ArtistPerformerData> lineUpList,final IndexAbleListView lineUpListView) {
		searchEt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// A blank or whitespace-only query restores a fresh copy of the full list; any other
			// query keeps names that contain it, ignoring case.
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Example: "  ra " trims to "ra", which keeps both "Rage" and "Hurra" in their
				// sorted order.
				CharSequence newSeq = s.toString().trim();
				if (newSeq.length() != 0) {
					cloneList = new ArrayList<ArtistPerformerData>();
					for (int j = 0; j < lineUpList.size(); j++) {
						if (lineUpList.get(j).getArtistName().toLowerCase().contains(newSeq.toString().toLowerCase())) {
							cloneList.add(lineUpList.get(j));
						}
					}
				} else {
					cloneList = SerializationUtils.cloneObject(lineUpList);
				}
				setAdapter(cloneList, lineUpListView);
			}
		});
	}

	/**
	 * Keeps the first entry for each artist id and drops later ones with a pairwise scan, so ids
	 * 5, 7, 5 become 5, 7. It then builds a new adapter with that list and its section letters.
	 */
	private void setAdapter(ArrayList<ArtistPerformerData> aList, IndexAbleListView lineUpListView) {
		ArrayList<ArtistPerformerData> newList = new ArrayList<ArtistPerformerData>();
		for(int i = 0;i<aList.size();i++) {
			// The first item is always kept; a later item is kept only if no kept id matches,
			// because any match sets isAdd to false and breaks.
			if(newList.size() != 0) {
				boolean isAdd = false;
				for(int j = 0 ;j<newList.size() ;j++) {
					if(newList.get(j).getArtistId() == aList.get(i).getArtistId()) {
						isAdd = false;
						break;
					}
					else
						isAdd = true;
				}
				if(isAdd)
					newList.add(aList.get(i));
			} else
				newList.add(aList.get(i));
		}

		adapter = new LineUpAdapter(getActivity(), newList,setListHeader(newList));
		lineUpListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	public void onResume() {
		super.onResume();
		// Sends a hit labelled "LineUp" together with the stored user token on every resume.
		mTracker.send(Utils.getHitBuilder
				("LineUp", "LineUp", "",
						SharedPrefrence.getToken(this.getActivity())));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads from the database; a cancelled result leaves the list as it is.
		if(Activity.RESULT_OK == resultCode) {
			refreshList();
		} else if(Activity.RESULT_CANCELED == resultCode) {
		}
	}

	/**
	 *refresh the listing after any change 
	 */
	private void refreshList() {
		// The host must be a ScheduleActivity, which queries the shared DbHelper instance.
		ArrayList<ArtistPerformerData> lineUpList = (((ScheduleActivity)getActivity()).fetchDataPerformance(DbHelper.getInstance(getActivity())));
		checkListIsEmpty(lineUpList);
	}
}
