/*
 * Shows one artist's profile inside ArtistProfileActivity, built from every database performance
 * whose artist id equals the activity's artistId. onCreateView drives everything:
 * fetchAllPerformanceOfArtist builds and date-sorts the shared performance list and picks the
 * entry whose fields fill the image, name, HTML description, social buttons and horizontal
 * performance strip. The bookmark star comes from the performances' selection flags. The single
 * onClick shares the link, toggles and saves the bookmark for all performances together, opens the
 * map, scrolls the strip or opens links in an external browser. A scroll callback shows the
 * continue-reading hint while description content remains below the visible area.
 */
package com.bratenix.warped.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.ArtistProfileActivity;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.adapter.PerformanceListAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistBean;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the listener for every tappable view it wires up, so one onClick dispatches on view id.
 */
public class ProfileScreenFragment extends Fragment implements View.OnClickListener {

    private ImageView instagramBtn;
    private ImageView fbBtn;
    private ImageView webSiteBtn;
    private ImageView twitterBtn;
    private ImageView forwardBtn;
    private TextView share_tab;
    private LinearLayout bookmark_tab;
    private ImageView bookmarkImg;
    private LinearLayout location_tab;
    private RecyclerView recyclerView;
    /**
     * Set in onCreate, which runs before onCreateView, so bookmark clicks always find a tracker.
     */
    private Tracker mTracker;
    private RelativeLayout videoThumbLayout;
    private TextView tvContinueReading;
    private ObservableScrollView descriptionScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize GoogleAnalytics.
        WarpedApplication application = (WarpedApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    private ArtistPerformerData artistPerformerData = null;
    /**
     * Bookmark state for the whole artist, shared by the loading loop in onCreateView and the
     * bookmark click, which flips it.
     */
    boolean isSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_screen, container, false);
        ImageView artistImage = (ImageView) view.findViewById(R.id.artistImage);
        videoThumbLayout = (RelativeLayout) view.findViewById(R.id.videoThumbLayout);
        videoThumbLayout.setOnClickListener(this);

        ImageView videoThumb = (ImageView) view.findViewById(R.id.videoThumb);
        instagramBtn = (ImageView) view.findViewById(R.id.instagramBtn);
        fbBtn = (ImageView) view.findViewById(R.id.fbBtn);
        twitterBtn = (ImageView) view.findViewById(R.id.twitterBtn);
        webSiteBtn = (ImageView) view.findViewById(R.id.webSiteBtn);
        forwardBtn = (ImageView) view.findViewById(R.id.forwardBtn);

        share_tab = (TextView) view.findViewById(R.id.share_tab);
        bookmark_tab = (LinearLayout) view.findViewById(R.id.bookmark_tab);
        location_tab = (LinearLayout) view.findViewById(R.id.location_tab);
        bookmarkImg = (ImageView) view.findViewById(R.id.bookmarkImg);


        // Has to run before the list is used below, since besides returning the profile entry it
        // also assigns artistPerformerDatasList.
        artistPerformerData = fetchAllPerformanceOfArtist();
        // Wrapped so that a null profile entry or a failed image load leaves the image views blank
        // instead of ending view creation.
        try {
            Utils.setImageFromPath(artistPerformerData.getArtistImage(), getActivity(), artistImage);
            Utils.setImageFromPath(artistPerformerData.getYoutubeThumb(), getActivity(), videoThumb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The forward arrow needs at least three performances; with two, for example, it is gone.
        if (artistPerformerDatasList.size() >= 3) {
            forwardBtn.setVisibility(View.VISIBLE);
        } else {
            forwardBtn.setVisibility(View.GONE);
        }


        // The adapter holds the same list instance that bookmark clicks later change, already
        // sorted by start date.
        PerformanceListAdapter listAdapter = new PerformanceListAdapter(artistPerformerDatasList, getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);
        // An artist with no performances has no profile data, so the rest stays empty.
        if (artistPerformerData == null) {
            return view;
        }

        // Attached only after the null check, since the share, bookmark and link handlers read
        // artistPerformerData.
        instagramBtn.setOnClickListener(this);
        fbBtn.setOnClickListener(this);
        twitterBtn.setOnClickListener(this);
        webSiteBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        share_tab.setOnClickListener(this);
        bookmark_tab.setOnClickListener(this);
        location_tab.setOnClickListener(this);

        try {
            TextView artistNameTv = (TextView) view.findViewById(R.id.artistNameTv);
            artistNameTv.setText(artistPerformerData.getArtistNameLang());
        } catch (Exception e) {
            e.printStackTrace();
        }


        WebView artistDescription = (WebView) view.findViewById(R.id.artistDescription);
        // The description HTML is rendered in a WebView, and the activity's top bar then gets the
        // same artist name as artistNameTv.
        Utils.loadHtmlInWebView(artistDescription, artistPerformerData.getArtistDescriptionHtml(), getActivity());
        ((ArtistProfileActivity) getActivity()).setTopBarTitle(artistPerformerData.getArtistNameLang());

        // The star ends filled only when every performance is selected: selected entries keep the
        // filled star and the first unselected one sets the border star and breaks. For example,
        // flags true, false, true end with star_border and isSelected false. Both activity flags
        // are updated on each pass to match.
        if (artistPerformerDatasList != null && artistPerformerDatasList.size() > 0) {
            for (int i = 0; i < artistPerformerDatasList.size(); i++) {
                if (artistPerformerDatasList != null && artistPerformerDatasList.get(i).isPerformanceSelected()) {
                    bookmarkImg.setImageResource(R.drawable.star);
                    isSelected = true;
                    ((ArtistProfileActivity) getActivity()).setComingFavouriteValue(isSelected);
                    ((ArtistProfileActivity) getActivity()).setCurrentSelectedValue(isSelected);
                } else {
                    bookmarkImg.setImageResource(R.drawable.star_border);
                    isSelected = false;
                    ((ArtistProfileActivity) getActivity()).setComingFavouriteValue(isSelected);
                    ((ArtistProfileActivity) getActivity()).setCurrentSelectedValue(isSelected);
                    break;
                }
            }
        }
        tvContinueReading = (TextView) view.findViewById(R.id.tvContinueReading);
        descriptionScrollView = (ObservableScrollView) view.findViewById(R.id.descriptionScrollView);
        // Each scroll of the description rechecks whether the continue-reading hint shows.
        descriptionScrollView.setScrollViewCallbacks(observableScrollViewCallbacks);

        // Runs last, where artistPerformerData is known to be non-null.
        socialBtnVisibility();
        return view;
    }

    /**
     * Hides the video thumbnail and each social button whose link is null or empty, so their click
     * handlers see a non-empty link whenever this has run.
     */
    private void socialBtnVisibility() {
        if (artistPerformerData.getWebsite() == null || artistPerformerData.getWebsite().isEmpty()) {
            webSiteBtn.setVisibility(View.GONE);
        } else {
            webSiteBtn.setVisibility(View.VISIBLE);
        }
        if (artistPerformerData.getFacebook() == null || artistPerformerData.getFacebook().isEmpty()) {
            fbBtn.setVisibility(View.GONE);
        } else {
            fbBtn.setVisibility(View.VISIBLE);
        }
        if (artistPerformerData.getTwitter() == null || artistPerformerData.getTwitter().isEmpty()) {
            twitterBtn.setVisibility(View.GONE);
        } else {
            twitterBtn.setVisibility(View.VISIBLE);
        }
        if (artistPerformerData.getInstagram() == null || artistPerformerData.getInstagram().isEmpty()) {
            instagramBtn.setVisibility(View.GONE);
        } else {
            instagramBtn.setVisibility(View.VISIBLE);
        }
        if (artistPerformerData.getYoutube() == null || artistPerformerData.getYoutube().isEmpty()) {
            videoThumbLayout.setVisibility(View.GONE);
        } else {
            videoThumbLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only scroll changes matter here; down and up or cancel motion events are ignored.
     */
    private ObservableScrollViewCallbacks observableScrollViewCallbacks = new ObservableScrollViewCallbacks() {


        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            setContinueReadingFedEffect();
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    /**
     * Visible height plus scroll offset is compared with the height of the scroll view's first
     * child. For example, height 400 scrolled by 100 gives 500 against a content height of 800, so
     * the hint shows; at a scroll of 400 the sum reaches 800 and the hint is hidden.
     */
    private void setContinueReadingFedEffect() {
        int descHeight = descriptionScrollView.getMeasuredHeight();
        int currY = descriptionScrollView.getCurrentScrollY();
        int scrollHeight = descHeight + currY;
        int totalHeight = descriptionScrollView.getChildAt(0).getHeight();
        if (scrollHeight < totalHeight) {
            tvContinueReading.setVisibility(View.VISIBLE);
        } else {
            tvContinueReading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Shares the artist's Warped link; a null or empty link shows a toast instead.
            case R.id.share_tab:
                String link = artistPerformerData.getWarpedLink();
                if (link != null && !link.isEmpty()) {
                    Utils.shareText(getActivity(), artistPerformerData.getWarpedLink());
                } else {
                    Toast.makeText(getContext(), "No content to share", Toast.LENGTH_LONG).show();
                }
                break;
            // Flips one flag for the artist, then writes it to every performance both in memory
            // and through DbHelper, so all of the artist's performances become selected or
            // unselected together.
            case R.id.bookmark_tab:
                if (isSelected) {
                    isSelected = false;
                    bookmarkImg.setImageResource(R.drawable.star_border);
                    ((ArtistProfileActivity) getActivity()).setCurrentSelectedValue(isSelected);
                } else {
                    isSelected = true;
                    bookmarkImg.setImageResource(R.drawable.star);
                    ((ArtistProfileActivity) getActivity()).setCurrentSelectedValue(isSelected);
                }

                if (artistPerformerDatasList != null && artistPerformerDatasList.size() > 0) {
                    for (int i = 0; i < artistPerformerDatasList.size(); i++) {
                        artistPerformerDatasList.get(i).setPerformanceSelected(isSelected);
                        DbHelper.getInstance(getActivity()).setPerformanceSelection(artistPerformerDatasList.get(i).getPerformanceId(), isSelected);
                    }
                }

                // The analytics action name follows the new state, and the hit carries the artist
                // id as a string and the stored token.
                if (isSelected) {
                    //---Tracking Favorite Item
                    mTracker.send(Utils.getHitBuilder("ScheduleAdd", "Artist", artistPerformerData.getArtistId() + "", SharedPrefrence.getToken(getActivity())));
                } else {
                    //---Tracking Favorite Removal Item
                    mTracker.send(Utils.getHitBuilder("ScheduleRemove", "Artist", artistPerformerData.getArtistId() + "", SharedPrefrence.getToken(getActivity())));
                }
                break;
            // Opens MapActivity at the location of the first list entry, which after sorting is
            // the earliest-starting performance; the "from" extra marks the lineup as the entry
            // point.
            case R.id.location_tab:
                if (artistPerformerDatasList.size() > 0 && artistPerformerDatasList != null) {
                    // open the map at the first performance's location
                    Intent mapIntent = new Intent(getActivity(), MapActivity.class);
                    int id = artistPerformerDatasList.get(0).getLocationId();
                    mapIntent.putExtra("LocationId", id);
                    mapIntent.putExtra("from", "lineup");
                    startActivity(mapIntent);
                }
                break;
            // Each link is trimmed before it is opened in the external browser.
            case R.id.videoThumbLayout:
                Utils.loadUrlInExternalBrowser(artistPerformerData.getYoutube().trim(), getActivity());
                break;

            case R.id.webSiteBtn:
                Utils.loadUrlInExternalBrowser(artistPerformerData.getWebsite().trim(), getActivity());
                break;
            case R.id.fbBtn:
                Utils.loadUrlInExternalBrowser(artistPerformerData.getFacebook().trim(), getActivity());
                break;
            case R.id.instagramBtn:
                Utils.loadUrlInExternalBrowser(artistPerformerData.getInstagram().trim(), getActivity());
                break;

            case R.id.twitterBtn:
                Utils.loadUrlInExternalBrowser(artistPerformerData.getTwitter().trim(), getActivity());
                break;
            // Moves the strip one item past the last visible one; for example, with items 0 to 2
            // visible it scrolls to item 3.
            case R.id.forwardBtn:
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                recyclerView.smoothScrollToPosition(lastVisiblePosition + 1);
                break;
        }

    }

    /**
     * Performances of the current artist, replaced on each fetchDataPerformance call and then
     * sorted by start date. It is read by the adapter, the bookmark loop and click, the location
     * tab and the forward-button check.
     */
    ArrayList<ArtistPerformerData> artistPerformerDatasList;

    /**
     * Rebuilds the list for the activity's artistId, then picks the last matching entry as the
     * profile source; every entry matches that id, so with an empty list artistPerformerData stays
     * null and onCreateView leaves the profile empty.
     */
    private ArtistPerformerData fetchAllPerformanceOfArtist() {
        artistPerformerDatasList = fetchDataPerformance(DbHelper.getInstance(getActivity()));

        // The profile entry is chosen before sorting, so it is the last one in the order DbHelper
        // returned the performances.
        for (int i = 0; i < artistPerformerDatasList.size(); i++) {
            if (artistPerformerDatasList.get(i).getArtistId() == ((ArtistProfileActivity) getActivity()).artistId) {
                artistPerformerData = artistPerformerDatasList.get(i);
            }
        }
        // sort list
        Collections.sort(artistPerformerDatasList, new Comparator<ArtistPerformerData>() {
            @Override
            public int compare(ArtistPerformerData lhs, ArtistPerformerData rhs) {
                return lhs.getStartDate().compareTo(rhs.getStartDate());
            }
        });
        return artistPerformerData;
    }


    /**
     * Joins every performance with its artist and location rows and keeps those whose artist id
     * equals the activity's artistId, copying schedule, location, artist and social fields into
     * one ArtistPerformerData each. The list field is reassigned here as well as returned. On any
     * exception the trace is printed and the field is returned as it stands, so a failure partway
     * through yields the entries built so far.
     */
    public ArrayList<ArtistPerformerData> fetchDataPerformance(DbHelper databaseHelper) {
        try {


            ArrayList<PerformancesBean> performancesBeanArrayList = databaseHelper.getAllPerformanceData();
            artistPerformerDatasList = new ArrayList<ArtistPerformerData>();

            for (int i = 0; i < performancesBeanArrayList.size(); i++) {
                PerformancesBean performancesBean = performancesBeanArrayList.get(i);
                // The artist and location are looked up for every performance, including those of
                // other artists that the check below then skips.
                ArtistBean artistBean = databaseHelper.getArtistByArtistId(performancesBean
                        .getArtistId());
                LocationsBean locationBean = databaseHelper
                        .getLocationByLocationId(performancesBean.getLocationID());

                if (performancesBean.getArtistId() == ((ArtistProfileActivity) getActivity()).artistId) {
                    ArtistPerformerData artistPerformerData = new ArtistPerformerData();
                    artistPerformerData.setStartDate(performancesBean.getPerformanceStartTime());
                    artistPerformerData.setEndDate(performancesBean.getPerformanceEndTime());
                    artistPerformerData.setArtistId(performancesBean.getArtistId());
                    artistPerformerData.setLocationId(performancesBean.getLocationID());
                    artistPerformerData.setProfileThumbnail(locationBean.getProfile_thumbnail());
                    artistPerformerData.setStageThumbnail(locationBean.getStage_thumbnail());
                    artistPerformerData.setPerformanceId(performancesBean.getId());
                    // The performance's stored selection flag is copied here, and it is what
                    // onCreateView reads to decide the bookmark star.
                    artistPerformerData.setPerformanceSelected(performancesBean.isPerformanceSelected());
                    artistPerformerData.setDay(performancesBean.getPerformanceDay());
                    artistPerformerData.setLocationName(locationBean.getTitle());
                    artistPerformerData.setLocationNameZh(locationBean.getTitle_ja());
                    artistPerformerData.setArtistName(artistBean.getArtistName());
                    artistPerformerData.setArtistNameZh(artistBean.getArtistNameJa());
                    artistPerformerData.setThumbImage(artistBean.getArtistThumbnailImage());
                    artistPerformerData.setYoutubeThumb(artistBean.getYoutubeThumb());
                    artistPerformerData.setArtistImage(artistBean.getImage());
                    artistPerformerData.setArtistDescription(artistBean.getArtistDescription());
                    artistPerformerData.setArtistDescriptionZh(artistBean.getArtistDescriptionJa());
                    artistPerformerData.setInstagram(artistBean.getInstagram());
                    artistPerformerData.setWebsite(artistBean.getArtistWebsite());
                    artistPerformerData.setFacebook(artistBean.getFacebook());
                    artistPerformerData.setTwitter(artistBean.getTwitter());
                    artistPerformerData.setYoutube(artistBean.getYoutube());
                    artistPerformerData.setWarpedLink(artistBean.getWarped_link());
                    artistPerformerDatasList.add(artistPerformerData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return artistPerformerDatasList;
    }
}
