/*
 * Shows the entries of one curated DiscoverBean as a list and opens an artist profile when an
 * entry is tapped. The bean arrives in the launching intent under the "Detail" key. The tapped
 * entry's id is used as a performance id: fetchPerformanceBean looks up that performance, then its
 * artist and location, through the DbHelper DAOs and packs them into an ArtistPerformerData. The
 * artist id from that object is handed to ArtistProfileActivity. If any lookup fails the method
 * returns null, and the click handler turns the resulting exception into a "no data" toast.
 */
package com.bratenix.warped.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.warped.R;
import com.bratenix.warped.adapter.RecommendationEntriesAdapter;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistBean;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.DiscoverBean;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.Utils;

public class RecommendationDetailActivity extends Activity implements View.OnClickListener {


    private ListView listView;


    private DbHelper dbHelper;

    /**
     * Stays null when the intent has no extras or no "Detail" entry; onCreate then sets no
     * adapter, so the screen shows only its title bar and footer.
     */
    private DiscoverBean discoverBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendation_entries_activity);
        dbHelper = DbHelper.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            discoverBean = (DiscoverBean) bundle.getSerializable("Detail");
        }
        ImageView showNowBtn = (ImageView) findViewById(R.id.showNowBtn);
        ImageView belowLayout = (ImageView) findViewById(R.id.footerImage);
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        showNowBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        Utils.forFooterImage(belowLayout, this);
        listView = (ListView) findViewById(R.id.listView);
        setTopBarTitle(getResources().getString(R.string.txt_curated_content));
        if (discoverBean != null) {
            RecommendationEntriesAdapter adapter = new RecommendationEntriesAdapter(this, discoverBean);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    try {
                        // The adapter is built from the same DiscoverBean, so the list position
                        // indexes getEntriesArray() directly; for example, tapping row 2 reads the
                        // id of entry 2 and looks it up as a performance id.
                        int perId=discoverBean.getEntriesArray().get(position).getId();
                        ArtistPerformerData artistPerformerData = fetchPerformanceBean(perId);
                        moveToProfileScreen(artistPerformerData.getArtistId());


                    }catch (Exception e){
                        // Reached when fetchPerformanceBean returned null, so getArtistId throws,
                        // or when the position lookup fails; a missing record then shows a toast
                        // instead of ending the activity.
                        Toast.makeText(RecommendationDetailActivity.this,getResources().getString(R.string.no_data_available),Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Opens LocationProfileActivity, passing the location id under the "LocationId" extra key.
     */
    public void moveToLocationProfileScreen(int locationsId) {
        Intent intent = new Intent(this, LocationProfileActivity.class);
        intent.putExtra("LocationId", locationsId);
        startActivity(intent);
    }

    /**
     * Passes the artist id under the "ARTIST_ID" extra key; the new screen is stacked on top, so
     * back returns to this list.
     */
    public void moveToProfileScreen(int artistId) {
        Intent intent = new Intent(this, ArtistProfileActivity.class);
        intent.putExtra("ARTIST_ID", artistId);
        startActivity(intent);

    }

    private void setTopBarTitle(String titleName) {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(titleName);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled here; clicks from any other registered view, such as
        // showNowBtn, fall through with no action.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }

    }

    /**
     * Resolves a performance id into display data with three queries: the performance row by id,
     * then the artist and location rows by the ids stored on it. Each query takes element 0 of its
     * result, so an id with no matching row throws inside the try; the stack trace is printed and
     * null is returned, which callers have to handle.
     */
    public ArtistPerformerData fetchPerformanceBean(int performanceId) {
        ArtistPerformerData artistPerformer = null;
        try {
            PerformancesBean performancesBean = dbHelper.getPerformancesBeansDao().queryBuilder().where().eq("id", performanceId).query().get(0);
            ArtistBean artistBean = dbHelper.getArtistBeansDao().queryBuilder().where().eq("id", performancesBean.getArtistId()).query().get(0);
            LocationsBean locationsBean = dbHelper.getLocationBeansDao().queryBuilder().where().eq("id", performancesBean.getLocationID()).query().get(0);

            artistPerformer = new ArtistPerformerData();
            artistPerformer.setStartDate(performancesBean.getPerformanceStartTime());
            artistPerformer.setEndDate(performancesBean.getPerformanceEndTime());
            artistPerformer.setDay(performancesBean.getPerformanceDay());

            artistPerformer.setArtistName(artistBean.getArtistName());
            artistPerformer.setArtistNameZh(artistBean.getArtistNameJa());
            artistPerformer.setLocationName(locationsBean.getTitle());
            artistPerformer.setLocationNameZh(locationsBean.getTitle_ja());

            // The artist id comes from the fetched artist row and the location id from the
            // performance row; both equal the ids the queries above matched on.
            artistPerformer.setArtistId(artistBean.getId());
            artistPerformer.setLocationId(performancesBean.getLocationID());

            artistPerformer.setProfileThumbnail(locationsBean.getProfile_thumbnail());
            artistPerformer.setStageThumbnail(locationsBean.getStage_thumbnail());

            artistPerformer.setPerformanceId(performancesBean.getId());
            artistPerformer.setPerformanceSelected(performancesBean.isPerformanceSelected());
            artistPerformer.setThumbImage(artistBean.getArtistThumbnailImage());
            artistPerformer.setYoutubeThumb(artistBean.getYoutubeThumb());
            artistPerformer.setArtistImage(artistBean.getImage());

            artistPerformer.setWebsite(artistBean.getArtistWebsite());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return artistPerformer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
