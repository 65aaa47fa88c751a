/*
 * Fills a ListView with a discover item's entries, where each entry is shown either as a
 * performance row or as a location row. The constructor resolves every entry into
 * locationPerformerArraylist, which runs parallel to entriesArray. Performance data comes from the
 * hosting RecommendationDetailActivity, and location data comes from DbHelper. getItemViewType
 * picks the row kind for each position, and getView inflates or reuses a holder, then binds it
 * from the resolved list. Tapping a star calls onHeartClicking, which flips the stored selection
 * and writes it to the performances table through ORMLite. The context must be a
 * RecommendationDetailActivity whose application is a WarpedApplication, because of the casts.
 */
package com.bratenix.warped.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.RecommendationDetailActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.DiscoverBean;
import com.bratenix.warped.model.LocationPerformerBean;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class RecommendationEntriesAdapter extends BaseAdapter {

    /**
     * Shared scratch fields that getView reassigns on each call to the holder of the row it is
     * building, so they only point to the most recently bound row.
     */
    PerformancesHolder pHolder = null;
    LocationHolder lHolder = null;

    /**
     * Index i holds the resolved data for entriesArray index i; positions are used in both lists
     * without any mapping between them.
     */
    ArrayList<LocationPerformerBean> locationPerformerArraylist;
    ArrayList<DiscoverBean.DiscoverEntries> entriesArray;
    private DiscoverBean discoverBean;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Set by onHeartClicking to the new selection before it is written to both the bean and the
     * database.
     */
    private boolean isSelected;


    private DbHelper dbHelper;
    private Tracker mTracker;

    private ArtistPerformerData artistPerformerData;

    public RecommendationEntriesAdapter(Context context,DiscoverBean discoverBean) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext =context;
        this.discoverBean = discoverBean;
        dbHelper = DbHelper.getInstance(context);
        entriesArray = discoverBean.getEntriesArray();
        locationPerformerArraylist = new ArrayList<>();
        // Resolve each entry to its performance or location data
        for (int i=0;i<entriesArray.size();i++){
            // The type match ignores case, so "Performance" and "performance" both resolve as
            // performance entries.
            if(entriesArray.get(i).getType().equalsIgnoreCase("performance")) {
                int performanceId = entriesArray.get(i).getId();
                LocationPerformerBean locationPerformerBean = new LocationPerformerBean();
                // Needs mContext to be a RecommendationDetailActivity, or this cast throws;
                // fetchPerformanceBean may give null, and getView then binds nothing for that row.
                locationPerformerBean.setArtistPerformerData(((RecommendationDetailActivity)mContext).fetchPerformanceBean(performanceId));
                locationPerformerBean.setLocationsBean(null);
                locationPerformerArraylist.add(locationPerformerBean);
            }
            else if(entriesArray.get(i).getType().equalsIgnoreCase("location")){
                int locationId = entriesArray.get(i).getId();
                LocationPerformerBean locationPerformerBean = new LocationPerformerBean();
                locationPerformerBean.setLocationsBean(dbHelper.getLocationFromId(locationId));
                locationPerformerBean.setArtistPerformerData(null);
                locationPerformerArraylist.add(locationPerformerBean);
            }
            else {
                // An empty entry keeps the rows at the positions of their entries.
                locationPerformerArraylist.add(new LocationPerformerBean());
            }
        }

        // Needs the context to be an Activity whose application object is a WarpedApplication.
        WarpedApplication application = (WarpedApplication) ((Activity)context).getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public int getCount() {
        // Matches locationPerformerArraylist, which the constructor built with one element per
        // entry.
        return discoverBean.getEntriesArray().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry, so callers of getItem cannot get a bean from
        // it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if(entriesArray.get(position).getType().equalsIgnoreCase("performance"))
            return 0;
        else if(entriesArray.get(position).getType().equalsIgnoreCase("location"))
            return 1;
        // -1 is the ignored type, which the list never recycles; getView gives an empty view for it.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 and 1; the ListView only hands back a convertView made for the same
        // type, which keeps the holder casts below correct.
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        switch (type) {
            // Performance item
            case 0:
                if (convertView == null) {
                    pHolder = new PerformancesHolder();
                    convertView = mInflater.inflate(R.layout.the_schedular_item, null);
                    pHolder.scheduleNameTv = (TextView) convertView.findViewById(R.id.nameTv);
                    pHolder.scheduleDayTv= (TextView) convertView.findViewById(R.id.dayTv);
                    pHolder.scheduleLocationTv=(TextView) convertView.findViewById(R.id.locationTv);
                    pHolder.scheduleTimeTv= (TextView) convertView.findViewById(R.id.timeTv);
                    pHolder.artistImage = (ImageView) convertView.findViewById(R.id.artistImage);
                    pHolder.heartImg = (ImageView) convertView.findViewById(R.id.heartImg);

                    pHolder.locationImg = (ImageView) convertView.findViewById(R.id.locationImg);
                    // These tags are set only when the view is first inflated, so a recycled row
                    // keeps the position it was created for, not the one it is showing now.
                    pHolder.heartImg.setTag(position);
                    pHolder.locationImg.setTag(position);



                    convertView.setTag(pHolder);
                } else {
                    pHolder = (PerformancesHolder) convertView.getTag();
                }
                if(locationPerformerArraylist!=null) {
                    // When no performance data was found, nothing below runs, and a recycled row
                    // keeps the text and images of the row it last showed.
                    final ArtistPerformerData artistPerformerData = locationPerformerArraylist.get(position).getArtistPerformerData();
                    if (artistPerformerData != null) {
                        // Both ends are shown in 12-hour form with no spaces around the dash, for
                        // example "07:30 PM-08:15 PM".
                        pHolder.scheduleTimeTv.setText(Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", artistPerformerData.getStartDate()) + "-" +
                                Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", artistPerformerData.getEndDate()));
                        pHolder.scheduleNameTv.setText(artistPerformerData.getArtistName());
                        pHolder.scheduleLocationTv.setText(artistPerformerData.getLocationName());
                        pHolder.scheduleDayTv.setText(artistPerformerData.getDay());
                        Utils.setImageFromPath(artistPerformerData.getThumbImage(), mContext, pHolder.artistImage);
                        // The star is set on every bind from the bean's stored flag, since a
                        // recycled view may still show another row's state.
                        if (locationPerformerArraylist != null && artistPerformerData.isPerformanceSelected()) {
                            pHolder.heartImg.setImageResource(R.drawable.star);
                        } else
                            pHolder.heartImg.setImageResource(R.drawable.star_border);

                        Utils.setImageFromPath(artistPerformerData.getThumbImage(), mContext, pHolder.artistImage);
                        // A new listener is attached on each bind so that the tap acts on this
                        // row's final artistPerformerData.
                        pHolder.heartImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onHeartClicking(view, artistPerformerData);

                            }
                        });


                        pHolder.locationImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }



                break;

            case 1:
                // Attraction Item
                if (convertView == null) {
                    lHolder = new LocationHolder();

                    convertView = mInflater.inflate(R.layout.attraction_item, null);
                    lHolder.attractionNameTv = (TextView) convertView.findViewById(R.id.nameTv);
                    lHolder.locationIcon = (ImageView) convertView.findViewById(R.id.locationIcon);
                    lHolder.rowItem = (LinearLayout) convertView.findViewById(R.id.rowItem);
                    lHolder.rowItem.setTag(position);
                    lHolder.locationIcon.setTag(position);

                    convertView.setTag(lHolder);

                } else {
                    lHolder = (LocationHolder) convertView.getTag();
                }
                //LOAD ATTRACTION
                if(locationPerformerArraylist!=null) {
                    // Location rows are bound only when a location was found for the id; otherwise
                    // a recycled row keeps its old title and click target.
                    final LocationsBean locationsBean = locationPerformerArraylist.get(position).getLocationsBean();
                    if (locationsBean != null) {
                        // Tapping the row asks the hosting activity to open the location profile
                        // for this bean's id.
                        lHolder.attractionNameTv.setText(locationsBean.getTitle());
                        // LocationIcon Imageview click handling
                        lHolder.locationIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                        //RowItem Linearlayout click handling
                        lHolder.rowItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((RecommendationDetailActivity)mContext).moveToLocationProfileScreen(locationsBean.getId());
                            }
                        });

                    }
                }
                break;

            default:
                // Gives a blank, empty view for entries that are neither a performance nor a
                // location, and builds a new one on each call.
                convertView = new View(mContext);
                break;
        }
        return convertView;

    }




    /**
     * The new state comes from the bean's current flag: a selected bean becomes unselected and
     * shows star_border, and anything else, a null bean included, becomes selected and shows star.
     * The icon changes before the write, so if the write fails only the stack trace is printed,
     * and the icon and bean may no longer match the table. A null bean fails at the setter inside
     * the try block and is handled the same way.
     */
    public void onHeartClicking(View view,ArtistPerformerData artistPerformerData){

        if(artistPerformerData != null && artistPerformerData.isPerformanceSelected()) {

            isSelected = false;
            ((ImageView)view).setImageResource(R.drawable.star_border);
        } else {
            isSelected = true;
            ((ImageView)view).setImageResource(R.drawable.star);
        }
        try {
            artistPerformerData.setPerformanceSelected(isSelected);
            Dao<PerformancesBean, Integer> performancesDao = dbHelper.getPerformancesBeansDao();
            UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesDao.updateBuilder();
            // Column names are given as strings, so they must match the PerformancesBean column
            // names. The update touches the rows whose id equals the bean's performance id.
            updateBuilder.updateColumnValue("performanceSelected", isSelected);
            updateBuilder.where().eq("id", artistPerformerData.getPerformanceId());
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the performance row's views; it is stored as the view tag and read back when the view
     * is reused.
     */
    private class PerformancesHolder {
        TextView scheduleDayTv,scheduleNameTv,scheduleTimeTv,scheduleLocationTv;
        ImageView artistImage;
        ImageView heartImg;
        ImageView locationImg;

    }

    /**
     * Caches the location row's views, handled the same way as PerformancesHolder.
     */
    private class LocationHolder {

        TextView attractionNameTv;
        ImageView locationIcon;
        LinearLayout rowItem;

    }
}
