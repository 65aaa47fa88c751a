package com.bratenix.warped.activity;

import android.webkit.WebView;

import com.bratenix.warped.R;
import com.bratenix.warped.api.GameInterface;

/**
 * Game screen: the shared top bar over a WebView showing game.html of the downloaded assets. The
 * page hands the player's details to GameInterface, registered under JS_INTERFACE_NAME.
 */
public class GameActivity extends SurveyActivity {

    /**
     * The page calls Android.saveUserInfo(nickName, email, mobile).
     */
    private static final String JS_INTERFACE_NAME = "Android";

    @Override
    protected int getTitleId() {
        return R.string.game_text;
    }

    @Override
    protected String getPageName() {
        return "game.html";
    }

    @Override
    protected void prepareWebView(WebView webView) {
        webView.addJavascriptInterface(new GameInterface(this), JS_INTERFACE_NAME);
    }
}
