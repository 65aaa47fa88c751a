/*
 * Receives user details from a WebView page's JavaScript and, on the Activity's UI thread, logs
 * all three values and stores the nickname and email through SharedPrefrence.
 */
package com.bratenix.warped.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bratenix.warped.utils.SharedPrefrence;

public class GameInterface {

    private Context mContext;

    public GameInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void saveUserInfo(final String nickName, final String emailId, final String mobile) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("nickName", nickName);
                Log.d("emailid", emailId);
                Log.d("mobiile", mobile);

                SharedPrefrence sPref = SharedPrefrence.getInstance(mContext);
                sPref.writePrefs(SharedPrefrence.nickname, nickName);
                sPref.writePrefs(SharedPrefrence.email, emailId);
            }
        });
    }
}
