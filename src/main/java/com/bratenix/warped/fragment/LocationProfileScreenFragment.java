/*
 * Shows one location's profile, loaded from the local database by the id in the fragment
 * arguments: image, name, HTML description, video thumbnail and social links. onCreate reads the
 * arguments; onCreateView loads the LocationsBean, fills the views and calls socialBtnVisibility,
 * which hides each link whose value is null or empty. On every scroll, the scroll view's callback
 * checks whether the description runs below the visible area and shows or hides a "continue
 * reading" hint to match. A tap on a visible link opens its trimmed URL in an external browser.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.bratenix.warped.R;
import com.bratenix.warped.activity.LocationProfileActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.utils.Utils;

public class LocationProfileScreenFragment extends Fragment implements OnClickListener {

    /**
     * Set from the "LocationId" argument; if no arguments were set it stays 0, and id 0 is then
     * looked up.
     */
    private int locationId;
    private String from;
    private ImageView instagramBtn, fbBtn, twitterBtn, webSiteBtn;
    private LocationsBean locationsBean;
    private LinearLayout locationTab;
    private RelativeLayout videoThumbLayout;
    private TextView tvContinueReading;
    private ObservableScrollView descriptionScrollView;


    public LocationProfileScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locationId = getArguments().getInt("LocationId");
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_profile_screen,
                container, false);
        ImageView artistImage = (ImageView) view.findViewById(R.id.artistImage);
        videoThumbLayout = (RelativeLayout) view.findViewById(R.id.videoThumbLayout);
        videoThumbLayout.setOnClickListener(this);
        ImageView videoThumb = (ImageView) view.findViewById(R.id.videoThumb);
        instagramBtn = (ImageView) view.findViewById(R.id.instagramBtn);
        fbBtn = (ImageView) view.findViewById(R.id.fbBtn);
        twitterBtn = (ImageView) view.findViewById(R.id.twitterBtn);
        webSiteBtn = (ImageView) view.findViewById(R.id.webSiteBtn);
        locationTab = (LinearLayout) view.findViewById(R.id.locationTab);
        // Every later step reads fields of this bean, so the lookup must return one for the id.
        locationsBean = DbHelper.getInstance(getActivity()).getLocationByLocationId(locationId);
        Utils.setImageFromPath(locationsBean.getImage(), getActivity(), artistImage);
        Utils.setImageFromPath(locationsBean.getYoutube_thumb(), getActivity(), videoThumb);
        instagramBtn.setOnClickListener(this);
        fbBtn.setOnClickListener(this);
        twitterBtn.setOnClickListener(this);
        webSiteBtn.setOnClickListener(this);
        locationTab.setOnClickListener(this);
        TextView artistNameTv = (TextView) view.findViewById(R.id.artistNameTv);
        WebView artistDescription = (WebView) view.findViewById(R.id.artistDescription);
        artistNameTv.setText(locationsBean.getLocationNameLang());
        ((LocationProfileActivity) getActivity()).setTopBarTitle((locationsBean.getLocationNameLang()));
        Utils.loadHtmlInWebView(artistDescription, locationsBean.getLocationDescriptionLang(), getActivity());

        tvContinueReading = (TextView) view.findViewById(R.id.tvContinueReading);
        descriptionScrollView = (ObservableScrollView) view.findViewById(R.id.descriptionScrollView);
        // The callback field is set when the fragment is constructed, so it already exists here.
        descriptionScrollView.setScrollViewCallbacks(observableScrollViewCallbacks);

        // Must run after the bean is loaded, because each check reads one of its link fields.
        socialBtnVisibility();
        return view;
    }

    /**
     * A link's view is shown only when its value is non-null and non-empty, which is why onClick
     * can trim the value without a null check.
     */
    private void socialBtnVisibility() {
        if (locationsBean.getWebsite() != null && !locationsBean.getWebsite().isEmpty()) {
            webSiteBtn.setVisibility(View.VISIBLE);
        } else {
            webSiteBtn.setVisibility(View.GONE);
        }
        if (locationsBean.getFacebook() != null && !locationsBean.getFacebook().isEmpty()) {
            fbBtn.setVisibility(View.VISIBLE);
        } else {
            fbBtn.setVisibility(View.GONE);
        }
        if (locationsBean.getTwitter() != null && !locationsBean.getTwitter().isEmpty()) {
            twitterBtn.setVisibility(View.VISIBLE);
        } else {
            twitterBtn.setVisibility(View.GONE);
        }
        if (locationsBean.getInstagram() != null && !locationsBean.getInstagram().isEmpty()) {
            instagramBtn.setVisibility(View.VISIBLE);
        } else {
            instagramBtn.setVisibility(View.GONE);
        }
        // The YouTube link controls the whole thumbnail layout, not a small icon.
        if (locationsBean.getYoutube() != null && !locationsBean.getYoutube().isEmpty()) {
            videoThumbLayout.setVisibility(View.VISIBLE);
        } else {
            videoThumbLayout.setVisibility(View.GONE);
        }
    }

    private void setContinueReadingFedEffect() {
        // The visible height plus the scroll offset gives how far down the content the view
        // currently reaches.
        int descHeight = descriptionScrollView.getMeasuredHeight();
        int currY = descriptionScrollView.getCurrentScrollY();
        int scrollHeight = descHeight + currY;
        int totalHeight = descriptionScrollView.getChildAt(0).getHeight();

        // Example: visible height 400, scrollY 100 and content height 600 give 500 < 600, so the
        // hint shows; at scrollY 200 the sum reaches 600 and the hint hides.
        if (scrollHeight < totalHeight) {
            tvContinueReading.setVisibility(View.VISIBLE);
        } else {
            tvContinueReading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private ObservableScrollViewCallbacks observableScrollViewCallbacks = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // This callback is the only caller, so the hint keeps its layout visibility until the
            // first scroll event.
            setContinueReadingFedEffect();
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationTab:
                if (locationsBean != null) {
                }
                break;
            case R.id.instagramBtn:
                // Each of these cases can be reached only through a visible view, which means its
                // value passed the non-empty check in socialBtnVisibility.
                Utils.loadUrlInExternalBrowser(locationsBean.getInstagram().trim(), getActivity());
                break;
            case R.id.fbBtn:
                Utils.loadUrlInExternalBrowser(locationsBean.getFacebook().trim(), getActivity());
                break;
            case R.id.twitterBtn:
                Utils.loadUrlInExternalBrowser(locationsBean.getTwitter().trim(), getActivity());
                break;
            case R.id.videoThumbLayout:
                Utils.loadUrlInExternalBrowser(locationsBean.getYoutube().trim(), getActivity());
                break;
            case R.id.webSiteBtn:
                Utils.loadUrlInExternalBrowser(locationsBean.getWebsite().trim(), getActivity());
                break;
        }
    }
}
