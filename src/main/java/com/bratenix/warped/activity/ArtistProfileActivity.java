package com.bratenix.warped.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.fragment.ProfileScreenFragment;
import com.bratenix.warped.utils.Utils;

/**
 * Hosts ProfileScreenFragment for the artist given by the "ARTIST_ID" extra. Leaving returns
 * RESULT_OK when the star differs from how it was on opening, so the list behind can refresh.
 */
public class ArtistProfileActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Read by ProfileScreenFragment to pick the artist's performances.
     */
    public int artistId;
    private boolean comingFavouriteValue;
    private boolean currentSelectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_menu);
        artistId = getIntent().getIntExtra("ARTIST_ID", 0);

        ImageView menuBtn = (ImageView) findViewById(R.id.menuBtn);
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        showNowBtn.setVisibility(View.INVISIBLE);
        menuBtn.setOnClickListener(this);
        Utils.forFooterImage(footerImage, this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new ProfileScreenFragment());
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets title of top bar
     *
     * @param titleName title of top bar
     */
    public void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    public void setComingFavouriteValue(boolean comingFavouriteValue) {
        this.comingFavouriteValue = comingFavouriteValue;
    }

    public void setCurrentSelectedValue(boolean currentSelectedValue) {
        this.currentSelectedValue = currentSelectedValue;
    }

    @Override
    public void onBackPressed() {
        setResult(comingFavouriteValue != currentSelectedValue ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuBtn) {
            onBackPressed();
        }
    }
}
