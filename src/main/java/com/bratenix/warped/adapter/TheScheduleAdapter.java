/*
 * Binds performances to schedule rows that show time range, localized artist and location names,
 * thumbnail and a star for the selected flag, keeping every row in the list when the star changes.
 * getView builds or reuses a row through a Cell holder and attaches listeners that capture the row
 * position: the row opens the artist profile, the location icon opens MapActivity, and the star
 * toggles the flag. A star tap writes the new flag to the model and the performances table, plays
 * a short particle burst when adding, and sends an add or remove analytics hit. The context must
 * be an Activity, and the row and star listeners also cast it to BaseActivity and
 * ScheduleActivity.
 */
package com.bratenix.warped.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.bratenix.warped.activity.BaseActivity;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;

public class TheScheduleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; this adapter only changes the selected flag of its items, never their
     * count.
     */
    private ArrayList<ArtistPerformerData> artistPerformerDatas;
    private LayoutInflater inflater;
    private DbHelper databasDbHelper;
    /**
     * One flag shared by every row's star listener; each tap sets it first, and the database
     * update, burst and hit all read that value.
     */
    private boolean isSelected;
    private Tracker mTracker;
    public TheScheduleAdapter(Context context, ArrayList<ArtistPerformerData> bean) {

        mContext = context;
        artistPerformerDatas = bean;
        inflater = (LayoutInflater)this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        databasDbHelper = DbHelper.getInstance(mContext);
        // Precondition: the context must be an Activity whose application is WarpedApplication, or
        // these casts throw ClassCastException.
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell;
        View rowView = convertView;
        // Child views are looked up only for a new row; the Cell in the tag spares recycled rows
        // the findViewById calls.
        if (convertView == null) {
            cell = new Cell();
            rowView = inflater.inflate(R.layout.the_schedular_item, null);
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
        // Both ends are reformatted from the yyyy-MM-dd'T'HH:mm:ss'Z' form to a 12-hour hh:mm a
        // clock and joined with " - ".
        cell.scheduleTimeTv.setText(Utils.getRequiredFormattedDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a",
                artistPerformerDatas.get(position).getStartDate())
                + " - "
                + Utils.getRequiredFormattedDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a",
                artistPerformerDatas.get(position).getEndDate()));
        // Names come from the model's Lang getters rather than a locale check made here.
        cell.scheduleNameTv.setText(artistPerformerDatas.get(position)
                .getArtistNameLang());
        cell.scheduleLocationTv.setText(artistPerformerDatas.get(position)
                .getLocationNameLang());
        // The star is reset from the model flag on every bind, since a recycled row may still show
        // the previous item's icon; this layout uses the plain star drawables, not the white ones.
        if (artistPerformerDatas != null
                && artistPerformerDatas.get(position).isPerformanceSelected()) {
            cell.heartImg.setImageResource(R.drawable.star);
        } else {
            cell.heartImg.setImageResource(R.drawable.star_border);
        }

        // Tapping anywhere on the row opens the artist's profile through BaseActivity by artist
        // id.
        cell.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)mContext).moveToProfileScreen(artistPerformerDatas.get(position)
                        .getArtistId());
            }
        });
        Utils.setImageFromPath(artistPerformerDatas.get(position).getThumbImage(),mContext,cell.artistImage);
        cell.heartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored flag, and the icon changes at once.
                if (artistPerformerDatas != null
                        && artistPerformerDatas.get(position).isPerformanceSelected()) {
                    isSelected = false;
                    ((ImageView)view).setImageResource(R.drawable.star_border);
                } else {
                    isSelected = true;
                    ((ImageView)view).setImageResource(R.drawable.star);
                }
                // A failed update only prints the trace; the model flag stays flipped and the
                // burst and hit below still run.
                try {
                    artistPerformerDatas.get(position).setPerformanceSelected(isSelected);
                    Dao<PerformancesBean, Integer> performancesDao = databasDbHelper.getPerformancesBeansDao();
                    UpdateBuilder<PerformancesBean, Integer> updateBuilder = performancesDao.updateBuilder();
                    updateBuilder.updateColumnValue("performanceSelected", isSelected);
                    updateBuilder.where().eq("id", artistPerformerDatas.get(position).getPerformanceId());
                    updateBuilder.update();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                if(isSelected){
                    // Short star burst from the tapped icon, stopped after half a second
                    final ParticleSystem ps = new ParticleSystem((ScheduleActivity)mContext, 1, R.drawable.star, 4000);
                    // Particles leave the tapped view at one per second with speed 0 to 0.1,
                    // angles 60 to 150 and spin 90 to 150, accelerating toward 80 degrees and
                    // fading over 4000 ms.
                    ps.setSpeedModuleAndAngleRange(0f, 0.1f, 60, 150)
                            .setRotationSpeedRange(90, 150)
                            .setScaling(4000)
                            .setAcceleration(0.0002f, 80)
                            .setFadeOut(4000)
                            .emit(view, 1);

                    // new Handler() binds to the UI thread running onClick; after 500 ms emission
                    // stops, while particles already out keep fading.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ps.stopEmitting();
                        }
                    }, 500);

                }

                // The hit label is the performance id as text, sent with the stored token.
                if(isSelected){
                    mTracker.send(Utils.getHitBuilder("ScheduleAdd","ScheduleAdd",""+artistPerformerDatas.get(position).getPerformanceId(), SharedPrefrence.getToken(mContext)));

                }else{
                    mTracker.send(Utils.getHitBuilder("ScheduleRemove","ScheduleRemove",""+artistPerformerDatas.get(position).getPerformanceId(), SharedPrefrence.getToken(mContext)));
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
     * View holder kept in each row's tag.
     */
    static class Cell {
        TextView scheduleNameTv,scheduleTimeTv,scheduleLocationTv;
        ImageView heartImg,locationImg,artistImage;
        LinearLayout rowItem;
    }

}
