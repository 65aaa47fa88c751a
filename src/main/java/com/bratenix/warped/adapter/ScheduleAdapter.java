/*
 * Binds a list of performances to schedule rows showing artist name, location, time range and
 * thumbnail, and lets the user toggle a row's star or open its location on the map. The
 * constructor needs an Activity context, whose application supplies the analytics tracker, and it
 * takes the shared database helper. getView fills a new or recycled row through a Cell holder,
 * picks English or Chinese text by locale, and attaches click listeners that capture the row
 * position. A star tap flips the performance's selected flag in the model and the performances
 * table, sends an add or remove hit, then takes the row out of the list and asks ScheduleActivity
 * to react if the list became empty.
 */
package com.bratenix.warped.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class ScheduleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so removals made by a star tap also shrink the caller's list; getCount
     * and getItem read it directly.
     */
    private ArrayList<ArtistPerformerData> artistPerformerDatas;
    private LayoutInflater inflater;
    private DbHelper databasDbHelper;
    /**
     * One flag shared by every row's star listener; each tap overwrites it before the database
     * update and hit read it, so it only holds the latest tap's value.
     */
    private boolean isSelected;
    private Tracker mTracker;
    public ScheduleAdapter(Context context, ArrayList<ArtistPerformerData> bean) {

        mContext = context;
        artistPerformerDatas = bean;
        inflater = (LayoutInflater)this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        databasDbHelper = DbHelper.getInstance(mContext);
        // Precondition: the context must be an Activity whose application is WarpedApplication, or
        // these casts throw ClassCastException; the star listener further needs a
        // ScheduleActivity.
        WarpedApplication application = (WarpedApplication) ((Activity)mContext).getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public int getCount() {
        return artistPerformerDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return artistPerformerDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell;
        View rowView = convertView;
        // Child views are looked up only for a new row; the Cell stored as the tag lets a recycled
        // row skip the findViewById calls.
        if (convertView == null) {
            cell = new Cell();
            rowView = inflater.inflate(R.layout.schedular_item, null);
            cell.scheduleNameTv = (TextView) rowView
                    .findViewById(R.id.nameTv);
            cell.scheduleTimeTv = (TextView) rowView
                   .findViewById(R.id.timeTv);
            cell.scheduleLocationTv = (TextView) rowView
                   .findViewById(R.id.locationTv);
            cell.heartImg = (ImageView) rowView
                   .findViewById(R.id.heartImg);
            cell.rowItem = (LinearLayout) rowView
                   .findViewById(R.id.rowItem);
            cell.artistImage = (ImageView) rowView
                   .findViewById(R.id.artistImage);
            cell.locationImg = (ImageView) rowView
                   .findViewById(R.id.locationImg);
            rowView.setTag(cell);
        } else {
            cell = (Cell) rowView.getTag();
        }

        // Any locale other than EN uses the Zh fields, falling back per field to the plain name
        // when the Zh text is null or empty, so one row can mix languages.
        if (Utils.getLocale().equalsIgnoreCase("EN")) {
            cell.scheduleNameTv.setText(artistPerformerDatas.get(position).getArtistName());
            cell.scheduleLocationTv.setText(artistPerformerDatas.get(position).getLocationName());
        } else {

            if (artistPerformerDatas !=null && artistPerformerDatas.get(position).getArtistNameZh() !=null && !artistPerformerDatas.get(position).getArtistNameZh().isEmpty()) {
                cell.scheduleNameTv.setText(artistPerformerDatas.get(position).getArtistNameZh());
            } else {
                cell.scheduleNameTv.setText(artistPerformerDatas.get(position).getArtistName());
            }
            if (artistPerformerDatas !=null && artistPerformerDatas.get(position).getLocationNameZh() !=null && !artistPerformerDatas.get(position).getLocationNameZh().isEmpty()) {
                cell.scheduleLocationTv.setText(artistPerformerDatas.get(position).getLocationNameZh());
            } else {
                cell.scheduleLocationTv.setText(artistPerformerDatas.get(position).getLocationName());
            }
        }
        // Both ends are reformatted from the yyyy-MM-dd'T'HH:mm:ss'Z' form to a 12-hour hh:mm a
        // clock and joined with " - ".
        cell.scheduleTimeTv.setText(Utils.getRequiredFormattedDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a",
                artistPerformerDatas.get(position).getStartDate()) + " - "
                + Utils.getRequiredFormattedDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a",
                artistPerformerDatas.get(position).getEndDate()));
        // The star is reset from the model flag on every bind, since a recycled row may still show
        // the previous item's icon.
        if (artistPerformerDatas != null
                && artistPerformerDatas.get(position).isPerformanceSelected()) {
            cell.heartImg.setImageResource(R.drawable.star_white);
        } else {
            cell.heartImg.setImageResource(R.drawable.star_border_white);
        }
        Utils.setImageFromPath(artistPerformerDatas.get(position).getThumbImage(),mContext,cell.artistImage);
        cell.heartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new state is the inverse of the stored flag, and the icon changes at once,
                // before the database write.
                if (artistPerformerDatas != null
                        && artistPerformerDatas.get(position).isPerformanceSelected()) {
                    isSelected = false;
                    ((ImageView)view).setImageResource(R.drawable.star_border_white);
                } else {
                    isSelected = true;

                    ((ImageView)view).setImageResource(R.drawable.star_white);
                }

                // Model flag, table update, analytics hit, row removal and the empty check run in
                // this order inside one try; if the update or hit throws, the trace is printed and
                // the row stays, though the model flag is already flipped.
                try {
                    artistPerformerDatas.get(position).setPerformanceSelected(isSelected);
                    Dao<PerformancesBean, Integer> performancesDao = databasDbHelper.getPerformancesBeansDao();
                    UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesDao.updateBuilder();
                    updateBuilder.updateColumnValue("performanceSelected", isSelected);
                    // Only the performances row whose id equals this performance id is changed;
                    // its performanceSelected column gets the new flag.
                    updateBuilder.where().eq("id", artistPerformerDatas.get(position).getPerformanceId());
                    updateBuilder.update();

                    if(isSelected){
                        // The hit label is the performance id as text, sent with the stored token.
                        mTracker.send(Utils.getHitBuilder("ScheduleAdd","ScheduleAdd",""+artistPerformerDatas.get(position).getPerformanceId(), SharedPrefrence.getToken(mContext)));

                    }else{
                        mTracker.send(Utils.getHitBuilder("ScheduleRemove","ScheduleRemove",""+artistPerformerDatas.get(position).getPerformanceId(), SharedPrefrence.getToken(mContext)));

                    }
                    // Toggling drops the row from the schedule list
                    artistPerformerDatas.remove(position);
                    // Redraws the list so the remaining rows re-bind to their shifted positions.
                    notifyDataSetChanged();
                    ((ScheduleActivity)mContext).checkListIsEmpty(artistPerformerDatas);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        cell.locationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MapActivity on the row's location id, tagged with from set to lineup.
                Intent mapIntent = new Intent(mContext, MapActivity.class);
                int locationId = artistPerformerDatas.get(position).getLocationId();
                mapIntent.putExtra("LocationId", locationId);
                mapIntent.putExtra("from", "lineup");
                mContext.startActivity(mapIntent);
            }
        });
        return rowView;
    }
    /**
     * View holder kept in each row's tag; rowItem is looked up but gets no listener in this
     * adapter.
     */
    static class Cell {
        TextView scheduleNameTv,scheduleTimeTv,scheduleLocationTv;
        ImageView heartImg,locationImg,artistImage;
        LinearLayout rowItem;
    }

}
