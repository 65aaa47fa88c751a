/*
 * Shows each ArtistPerformerData as a RecyclerView row with its time range, location and day. The
 * start and end timestamps are turned into 12-hour times joined by a dash. The location name
 * depends on Utils.getLocale(): the Chinese name is used when the locale is not EN and that name
 * is present, and the default name is used otherwise.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.model.ArtistPerformerData;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class PerformanceListAdapter extends RecyclerView.Adapter<PerformanceListAdapter.ViewHolder>{

    private ArrayList<ArtistPerformerData> artistBeans;
    private Context mContext;
    public PerformanceListAdapter(ArrayList<ArtistPerformerData> artistBeans, Context context) {
        this.mContext=context;
        this.artistBeans = artistBeans;
    }

    @Override
    public PerformanceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PerformanceListAdapter.ViewHolder holder, int position) {
        // The quoted Z in the pattern is matched as a plain letter, not a zone, and each end is
        // shown as, for example, "07:30 PM - 08:15 PM".
        holder.artistTimeTv.setText(Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'","hh:mm a",artistBeans.get(position).getStartDate())+ " - " + Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'","hh:mm a",artistBeans.get(position).getEndDate()));
        // The check ignores case, so any locale value other than "en" goes to the branch that
        // prefers getLocationNameZh.
        if (Utils.getLocale().equalsIgnoreCase("EN")) {
            holder.artistLocationTv.setText(artistBeans.get(position).getLocationName());
        }
        else {
            // A null or empty Chinese name falls back to getLocationName, so the row never shows a
            // blank location just because no translation exists.
            if (artistBeans != null && artistBeans.get(position).getLocationNameZh() != null && !artistBeans.get(position).getLocationNameZh().isEmpty()) {
                holder.artistLocationTv.setText(artistBeans.get(position).getLocationNameZh());
            }else {
                holder.artistLocationTv.setText(artistBeans.get(position).getLocationName());
            }
        }
        holder.dayTv.setText(artistBeans.get(position).getDay());
    }



    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so changes to it need a matching notify call.
        return artistBeans.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView artistTimeTv;
        public TextView artistLocationTv;
        public TextView dayTv;
        public ViewHolder(View view) {
            super(view);
            artistTimeTv=(TextView) view.findViewById(R.id.artistTimeTv);
            artistLocationTv=(TextView) view.findViewById(R.id.artistLocationTv);
            dayTv=(TextView) view.findViewById(R.id.dayTv);

        }
    }
}
