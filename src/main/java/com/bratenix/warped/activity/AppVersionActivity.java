package com.bratenix.warped.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bratenix.warped.R;
import com.bratenix.warped.utils.Utils;

/**
 * Shown instead of the app when its version is below the minimum the server requires: it only
 * says that the app must be updated.
 */
public class AppVersionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguageOnLaunch(this);
        setContentView(R.layout.app_version_activity);
    }
}
