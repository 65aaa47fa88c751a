/*
 * Applies the saved app language, then sets up the shared top bar with the second header button
 * hidden and the photo feed title. InstagramFragment goes into the fragment container, and the
 * menu button acts as back.
 */
package com.bratenix.warped.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.InstagramFragment;
import com.bratenix.warped.utils.Utils;

/**
 * Photo feed screen: the shared top bar over InstagramFragment.
 */
public class PhotoFeedActivity extends FragmentActivity implements View.OnClickListener {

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
        titleTv.setText(getResources().getString(R.string.photo_feed_text));
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new InstagramFragment())
                    .commit();
        }
        Utils.forFooterImage(footerImage, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuBtn) {
            // This goes through the same path as the system back key.
            onBackPressed();
        }
    }
}
