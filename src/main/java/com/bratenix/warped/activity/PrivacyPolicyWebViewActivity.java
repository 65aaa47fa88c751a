/*
 * Creates a WebView in code and adds it to fill the fragment container, then loads the privacy
 * policy address read from DbHelper. With no stored row, or a null or empty address, it loads
 * about:blank, so the screen shows an empty page.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.PrivacyBean;
import com.bratenix.warped.utils.Utils;

/**
 * Shows the stored privacy policy address in a WebView under the shared top bar.
 */
public class PrivacyPolicyWebViewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguageOnLaunch(this);
        setContentView(R.layout.schedule_activity_menu);

        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        menuBtn.setOnClickListener(this);
        findViewById(R.id.showNowBtn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.privacy_policy));
        Utils.forFooterImage((ImageView) findViewById(R.id.footerImage), this);

        WebView webView = new WebView(this);
        // Links inside the policy open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.fragment_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PrivacyBean privacyBean = DbHelper.getInstance(this).getPrivacyBeanData();
        // The checks run in order: bean, then url, then emptiness. An address of only spaces
        // passes them and becomes an empty string after the trim.
        if (privacyBean != null && privacyBean.getUrl() != null && !privacyBean.getUrl().isEmpty()) {
            webView.loadUrl(privacyBean.getUrl().trim());
        } else {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuBtn) {
            onBackPressed();
        }
    }
}
