/*
 * Binds a list of LocationsBean rows into a RecyclerView, showing each location's localized name
 * and thumbnail image. A row tap reads that row's position from its tag and asks the hosting
 * AttractionActivity to open that location's profile by id, so the adapter works only when the
 * given Context is that activity.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.activity.AttractionActivity;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class AttractionRecyclerAdapter extends RecyclerView.Adapter<AttractionRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Holds the caller's list reference itself, so later changes the caller makes to that list
     * show up here once the RecyclerView is notified.
     */
    private ArrayList<LocationsBean> aList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView locationIcon,locationImage;
        TextView nameTv;
        LinearLayout rowItem;

        public ViewHolder(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.nameTv);
            locationIcon = (ImageView) v.findViewById(R.id.locationIcon);
            locationImage = (ImageView) v.findViewById(R.id.locationImage);
            rowItem = (LinearLayout) v.findViewById(R.id.rowItem);
        }
    }

    public AttractionRecyclerAdapter(Context mContext, ArrayList<LocationsBean> infoData) {
        this.mContext = mContext;
        this.aList = infoData;
    }

    @Override
    public AttractionRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attraction_item, parent, false);
        return new AttractionRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.nameTv.setText(aList.get(position).getLocationNameLang());
        // The position is stored as a tag on every bind, so the row's click handler reads the
        // position of whatever item the recycled view shows now.
        holder.rowItem.setTag(position);
        holder.locationIcon.setTag(position);
        Utils.setImageFromPath(aList.get(position).getProfile_thumbnail(), mContext, holder.locationImage);

        holder.locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reading the tag instead of a captured value keeps the id lookup in step with the
                // latest bind; the cast to AttractionActivity throws ClassCastException for any
                // other Context.
                int position = (Integer) holder.rowItem.getTag();
                ((AttractionActivity) mContext).moveToLocationProfileScreen(aList.get(position).getId());
            }
        });
    }



    @Override
    public int getItemCount() {
        return aList.size();
    }
}
