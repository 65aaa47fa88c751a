/*
 * Feeds a ListView with one row per ArtistPerformerData, showing the artist image, a start–end
 * time, a full weekday name, locale-dependent artist and location names, and a star for the user's
 * own schedule. It also acts as a SectionIndexer, so a fast-scroll bar can jump to the first
 * artist whose name starts with a chosen letter. Tapping the location icon opens MapActivity for
 * that location. Tapping the star flips the performance's selection in both the bean and DbHelper,
 * plays a short particle burst when adding, and sends an analytics hit. The Context must be an
 * Activity to reach the tracker, and a ScheduleActivity for the burst.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.bratenix.warped.R;
import com.bratenix.warped.WarpedApplication;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.SharedPrefrence;
import com.bratenix.warped.utils.Utils;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;

public class LineUpAdapter extends BaseAdapter implements SectionIndexer {

    private ArrayList<ArtistPerformerData> artistPerformerDatas;

    private Context mContext;
    /**
     * Each character is one section: getSections turns "ABC" into the three strings "A", "B" and
     * "C", and a section index picks one character from here.
     */
    private String mSections = "";
    private LayoutInflater inflater;
    private DbHelper dbHelper;
    private Tracker mTracker;
    /**
     * Holds the position last returned by getPositionForSection and keeps it across calls; it
     * starts at 0, so a letter with no artists, asked before any match, scrolls to the top.
     */
    private int lastpos = 0;

    public LineUpAdapter(Context mContext, ArrayList<ArtistPerformerData> newBean, String mSectionString) {
        this.mSections = mSectionString;
        this.mContext = mContext;
        this.artistPerformerDatas = newBean;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = DbHelper.getInstance(mContext);
        WarpedApplication application = (WarpedApplication) ((Activity) mContext).getApplication();
        mTracker = application.getDefaultTracker();
    }

    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    /**
     * Scans rows in list order and returns the first whose upper-cased name starts with the
     * section's character, so section characters must be upper case to match. For sections "ABC"
     * and section 1 it looks for 'B'. Names that are blank after trimming are skipped, but
     * charAt(0) reads the untrimmed name, so a leading space is compared as a space. A section
     * index outside mSections throws.
     */
    public int getPositionForSection(int section) {


        for (int i = 0; i < this.getCount(); i++) {
            ArtistPerformerData bean = (ArtistPerformerData) this.getItem(i);

            String item = bean.getArtistName().toUpperCase();

            if (item.trim().length() != 0) {
                if (item.charAt(0) == (mSections.charAt(section))) {
                    lastpos = i;
                    return i;
                }

            }

        }

        // no artist starts with this letter: keep the last matched position
        return lastpos;
    }

    public int getSectionForPosition(int pos) {
        return 0;

    }

    public int getCount() {
        return artistPerformerDatas.size();
    }

    public Object getItem(int position) {
        return artistPerformerDatas.get(position);
    }

    public long getItemId(int paramInt) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Cell cell;

        // Standard view recycling: a fresh row is inflated and its views are cached in a Cell on
        // the tag, while a recycled row reuses its Cell, so every field below must be set on each
        // call.
        if (convertView == null) {
            cell = new Cell();
            convertView = inflater.inflate(R.layout.line_up_item, null);
            cell.itemNameTv = (TextView) convertView.findViewById(R.id.nameTv);
            cell.itemTimeTv = (TextView) convertView.findViewById(R.id.timeTv);
            cell.itemLocationTv = (TextView) convertView.findViewById(R.id.locationTv);
            cell.dayTv = (TextView) convertView.findViewById(R.id.dayTv);
            cell.artistImage = (ImageView) convertView.findViewById(R.id.artistImage);
            cell.heartImg = (ImageView) convertView.findViewById(R.id.heartImg);
            cell.locationImg = (ImageView) convertView.findViewById(R.id.locationImg);
            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }

        Utils.setImageFromPath(artistPerformerDatas.get(position).getThumbImage(), mContext, cell.artistImage);
        // Both ends are converted from the ISO UTC pattern to 12-hour "hh:mm a" text and joined
        // with " - ".
        cell.itemTimeTv.setText(Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", artistPerformerDatas.get(position).getStartDate()) +
                " - " + Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", artistPerformerDatas.get(position).getEndDate()));

        // Both branches set an image; otherwise a recycled row would keep the previous
        // performance's star.
        boolean isSelected = artistPerformerDatas.get(position).isPerformanceSelected();
        if (artistPerformerDatas != null && isSelected) {
            cell.heartImg.setImageResource(R.drawable.star);
        } else {
            cell.heartImg.setImageResource(R.drawable.star_border);
        }

        // A null day makes equalsIgnoreCase throw; the catch logs it and clears the day text.
        try {
            String day = artistPerformerDatas.get(position).getPerformanceDay();
            // Only SAT, SUN and FRI are expanded, ignoring case; any other value, such as "Mon",
            // is shown as stored.
            if (day.equalsIgnoreCase("SAT")) {
                day = "SATURDAY" ;
            }else if (day.equalsIgnoreCase("SUN")) {
                day = "SUNDAY" ;
            }else if (day.equalsIgnoreCase("FRI")) {
                day = "FRIDAY" ;
            }
            cell.dayTv.setText(day);
        } catch (Exception e) {
            e.printStackTrace();
            cell.dayTv.setText("");
        }

        // English shows the base names; any other locale prefers the Zh names field by field,
        // falling back to the base name when the Zh text is null or empty.
        if(Utils.getLocale().equalsIgnoreCase("EN")){
            cell.itemNameTv.setText(artistPerformerDatas.get(position).getArtistName());
            cell.itemLocationTv.setText(artistPerformerDatas.get(position).getLocationName());
        }else{
            if (artistPerformerDatas != null && (artistPerformerDatas.get(position).getArtistNameZh() != null && !artistPerformerDatas.get(position).getArtistNameZh().isEmpty())) {
                cell.itemNameTv.setText(artistPerformerDatas.get(position).getArtistNameZh());
            }else{
                cell.itemNameTv.setText(artistPerformerDatas.get(position).getArtistName());
            }

            if (artistPerformerDatas != null && (artistPerformerDatas.get(position).getLocationNameZh() != null && !artistPerformerDatas.get(position).getLocationNameZh().isEmpty())) {
                cell.itemLocationTv.setText(artistPerformerDatas.get(position).getLocationNameZh());
            }else{
                cell.itemLocationTv.setText(artistPerformerDatas.get(position).getLocationName());
            }
        }

        // Listeners are replaced on every bind, so a recycled row acts on the position it shows
        // now.
        cell.locationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationClick(position);
            }
        });

        cell.heartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starClick(position, v);
            }
        });
        return convertView;
    }

    /**
     * MapActivity receives the location id under "LocationId" and the text "lineup" under "from".
     */
    public void locationClick(int position) {
        Intent mapIntent = new Intent(mContext, MapActivity.class);
        int id = artistPerformerDatas.get(position).getLocationId();

        mapIntent.putExtra("LocationId", id);
        mapIntent.putExtra("from", "lineup");
        mContext.startActivity(mapIntent);
    }

    /**
     * The new state is the opposite of the bean's current flag, not of the icon. It is written to
     * the tapped icon, the bean, and the database by performance id, so the visible star and the
     * stored schedule agree; a later getView redraws the star from the bean.
     */
    public void starClick(int position, View view) {

        boolean isSelected;
        if (artistPerformerDatas != null && artistPerformerDatas.get(position).isPerformanceSelected()) {
            isSelected = false;
            ((ImageView) view).setImageResource(R.drawable.star_border);
        } else {
            isSelected = true;
            ((ImageView) view).setImageResource(R.drawable.star);
        }

        artistPerformerDatas.get(position).setPerformanceSelected(isSelected);
        dbHelper.setPerformanceSelection(artistPerformerDatas.get(position).getPerformanceId(), isSelected);
        if(isSelected){

            // short star burst from the tapped icon
            final int time = 4000;
            // At most one particle, living 4000 ms and scaling and fading over that time; the cast
            // requires mContext to be a ScheduleActivity.
            final ParticleSystem particleSystem = new ParticleSystem((ScheduleActivity)mContext, 1, R.drawable.star,time );
            particleSystem.setSpeedModuleAndAngleRange(0.0f, 0.1f, 60, 150)
                    .setRotationSpeedRange(90,150)
                    .setScaling(time).setAcceleration(0.0002f, 80).setFadeOut(time).emit(view, 1);

            // Emission stops after 500 ms, and the particle already released finishes its fade.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    particleSystem.stopEmitting();
                }
            }, 500);

        }

        // The event name is passed to Utils.getHitBuilder together with the performance id as text
        // and the stored token.
        if (isSelected) {
            mTracker.send(Utils.getHitBuilder("ScheduleAdd", "ScheduleAdd",
                    artistPerformerDatas.get(position).getPerformanceId() + "", SharedPrefrence.getToken(mContext)));
        } else {
            mTracker.send(Utils.getHitBuilder("ScheduleRemove", "ScheduleRemove",
                    artistPerformerDatas.get(position).getPerformanceId() + "", SharedPrefrence.getToken(mContext)));
        }
    }

    static class Cell {
        TextView dayTv,itemNameTv, itemTimeTv, itemLocationTv;
        ImageView artistImage, heartImg, locationImg;
    }
}
