package com.bratenix.warped.InstagramIntegration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratenix.warped.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One grid cell per photo, loaded from its URL with Glide.
 */
public class InstagramAdapter extends RecyclerView.Adapter<InstagramAdapter.DataObjectHolder> {
    private ArrayList<InstagramBean> instagramBeanArrayList;
    private Context mContext;

    public InstagramAdapter(Context context, ArrayList<InstagramBean> instagramBeanArrayList) {
        this.mContext = context;
        this.instagramBeanArrayList = instagramBeanArrayList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instagram_grid_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Glide.with(mContext)
                .load(instagramBeanArrayList.get(position).getImagesUrl())
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(holder.instagramImage);
    }

    @Override
    public int getItemCount() {
        return instagramBeanArrayList.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private ImageView instagramImage;

        public DataObjectHolder(View itemView) {
            super(itemView);
            instagramImage = (ImageView) itemView.findViewById(R.id.instagramImage);
        }
    }
}
