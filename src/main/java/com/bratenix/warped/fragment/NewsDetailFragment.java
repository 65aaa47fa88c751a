/*
 * Shows one news item taken from the hosting NewsActivity: its headline, its posted date with an
 * ordinal day suffix, and its HTML content in a WebView. onCreate reads the bean and sends an
 * analytics hit labelled with the news id. onCreateView fills the views and also sets the
 * activity's top bar title to the headline. With locale EN the English fields are shown; otherwise
 * each _ja field is used when non-empty, with the English field as fallback.
 */
package com.bratenix.warped.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.NewsActivity;
import com.bratenix.warped.model.NewsBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

public class NewsDetailFragment extends Fragment implements View.OnClickListener {


    /**
     * Set once in onCreate and read by onCreateView.
     */
    private NewsBean mNewsBean;
    /**
     * Only assigned when a bean exists.
     */
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean comes from the activity, not from fragment arguments. When it is null no hit is
        // sent and onCreateView leaves the view empty.
        mNewsBean = ((NewsActivity)getActivity()).getNewsBean();
        if(null != mNewsBean)
        {
            WarpedApplication application = (WarpedApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.send(Utils.getHitBuilder("NewsDetail", "NewsDetail", "" + mNewsBean.getId(), SharedPrefrence.getToken(getActivity())));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        WebView webView = (WebView)view.findViewById(R.id.webView);
        TextView newTitleTv = (TextView)view.findViewById(R.id.newsTitleTv);
        TextView postedDateTv = (TextView)view.findViewById(R.id.postedDateTv);
        if (mNewsBean == null) {
            return view;
        }

        // Both date parts below parse this same string with the same input pattern; only the
        // output pattern differs.
        String postedDate = mNewsBean.getPosted();

        // The day takes its ordinal suffix, so a post dated the 1st reads "01st ". The month and
        // year follow, for example "01st Mar 2016".
        String day = Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd", postedDate);
        String date = day.concat(Utils.getDaySuffix(day) + " ");

        String monthYear = Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM yyyy", postedDate);

        postedDateTv.setText(date+monthYear);
        if(Utils.getLocale().equalsIgnoreCase("EN"))
        {
            newTitleTv.setText(mNewsBean.getHeadline());
            ((NewsActivity)getActivity()).setTopBarTitle(mNewsBean.getHeadline());
            // The headline view and the top bar title always get the same text, chosen by the same
            // locale rule.
            Utils.loadHtmlInWebView(webView, mNewsBean.getContent(), getActivity());
        }else
        {
            if(mNewsBean != null && mNewsBean.getHeadline_ja() != null && !mNewsBean.getHeadline_ja().isEmpty())
            {
                newTitleTv.setText(mNewsBean.getHeadline_ja());
                ((NewsActivity)getActivity()).setTopBarTitle(mNewsBean.getHeadline_ja());
            }
            else
            {
                newTitleTv.setText(mNewsBean.getHeadline());
                ((NewsActivity)getActivity()).setTopBarTitle(mNewsBean.getHeadline());
            }

            // The content falls back on its own, so a _ja headline can appear with English content
            // when only the headline has a _ja value.
            if(mNewsBean != null && mNewsBean.getContent_ja() != null && !mNewsBean.getContent_ja().isEmpty())
            {
                Utils.loadHtmlInWebView(webView, mNewsBean.getContent_ja(), getActivity());
            }
            else
            {
                Utils.loadHtmlInWebView(webView, mNewsBean.getContent(), getActivity());
            }

        }

        return view;
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
