/*
 * Shows each DiscoverBean title in a RecyclerView cell. getItemViewType marks position 0 as
 * OneColumn and every later position as TwoColumn. onCreateViewHolder inflates recommendation_item
 * for every type, so the type does not change the view that is built. Only the title text is
 * bound.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.model.DiscoverBean;

import java.util.ArrayList;

public class RecommendationGridAdapter extends RecyclerView.Adapter<RecommendationGridAdapter.DataObjectHolder> {
    private ArrayList<DiscoverBean> discoverBeanArrayList;
    private Context mContext;



    public RecommendationGridAdapter(Context context, ArrayList<DiscoverBean> discoverBeanArrayList) {
        this.mContext=context;
        this.discoverBeanArrayList=discoverBeanArrayList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = null;
        switch (viewType) {

            // All three branches inflate the same layout; a different layout per type would only
            // need a change here.
            case VIEW_TYPES.OneColumn:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recommendation_item, parent, false);

                break;

            case VIEW_TYPES.TwoColumn:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recommendation_item, parent, false);

                break;

            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recommendation_item, parent, false);

                break;
        }
        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Binds only the title, and reads the caller's list at bind time.
        holder.itemTv.setText(discoverBeanArrayList.get(position).getTitleName());
    }

    @Override
    public int getItemCount() {
        return discoverBeanArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For five items, position 0 returns 1 (OneColumn) and positions 1 to 4 return 2
        // (TwoColumn).
        if (position == 0) {
            return VIEW_TYPES.OneColumn;
        }  else  {
            return VIEW_TYPES.TwoColumn;
        }

    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView itemTv;
        public DataObjectHolder(View itemView) {
            super(itemView);
            itemTv=(TextView) itemView.findViewById(R.id.itemTv);
        }
    }


    /**
     * These are compile-time constants, which is why they can be used as case labels in
     * onCreateViewHolder.
     */
    public class VIEW_TYPES {
        public static final int OneColumn = 1;
        public static final int TwoColumn = 2;
    }




}
