/*
 * Sets the language, then builds the shared top bar with a title from getTitleId. It adds the
 * WebView from feed_web_view to the container, enables JavaScript and lets subclasses adjust the
 * view through prepareWebView. It then loads the page named by getPageName from the downloaded
 * asset folder. A subclass changes the title, page or WebView setup by overriding those three
 * hooks.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.directory.DirectoryName;
import com.bratenix.warped.utils.Utils;

/**
 * Survey screen: the shared top bar over a WebView showing survey.html of the downloaded assets.
 * GameActivity shows its own page the same way.
 */
public class SurveyActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setAppLanguage(this);
        setContentView(R.layout.schedule_activity_menu);
        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        showNowBtn.setVisibility(View.INVISIBLE);
        menuBtn.setOnClickListener(this);
        titleTv.setText(getResources().getString(getTitleId()));

        ViewGroup container = (ViewGroup) findViewById(R.id.fragment_container);
        // The view is inflated with attachToRoot false, so inflate returns the WebView itself and
        // the cast holds. With true, it would return the container.
        WebView webView = (WebView) getLayoutInflater().inflate(R.layout.feed_web_view, container, false);
        container.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // This hook runs after JavaScript and the client are set and before the load, so a
        // subclass's changes apply to the first page and may replace the client.
        prepareWebView(webView);
        // The page name is appended, giving a path such as "/" + childFolderName + "/survey.html".
        Utils.loadHtmlInWebView(webView, "/" + DirectoryName.childFolderName + "/" + getPageName(), this);
        Utils.forFooterImage(footerImage, this);
    }

    protected int getTitleId() {
        return R.string.survey_text;
    }

    protected String getPageName() {
        return "survey.html";
    }

    /**
     * Does nothing by default.
     */
    protected void prepareWebView(WebView webView) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuBtn) {
            onBackPressed();
        }
    }
}
