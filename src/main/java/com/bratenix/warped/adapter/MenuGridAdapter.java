/*
 * Drives the home menu grid: position 0 is a header inflated from its own layout, and each later
 * position shows one NavigationBean as a tile with its text, image and, for the my_schedule key, a
 * star. Adapter positions are shifted by one against the bean list, so getItemCount,
 * getItemViewType and onBindViewHolder must agree on that offset. A tile tap turns the bean's key
 * into a NavigationView constant and starts the matching activity, for some keys after first
 * setting static tab or map-filter fields.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.activity.AttractionActivity;
import com.bratenix.warped.activity.GameActivity;
import com.bratenix.warped.activity.InfoActivity;
import com.bratenix.warped.activity.MapActivity;
import com.bratenix.warped.activity.NewsActivity;
import com.bratenix.warped.activity.NotificationActivity;
import com.bratenix.warped.activity.PhotoFeedActivity;
import com.bratenix.warped.activity.RecommendationActivity;
import com.bratenix.warped.activity.ScheduleActivity;
import com.bratenix.warped.activity.SettingActivity;
import com.bratenix.warped.activity.SurveyActivity;
import com.bratenix.warped.fragment.PortraitFragment;
import com.bratenix.warped.model.NavigationBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.DataObjectHolder> {

    private ArrayList<NavigationBean> navigationBeanArrayList;
    private Context mContext;

    /**
     * Constant names double as the keys stored in NavigationBean; valueOf matches them exactly,
     * case included, and throws IllegalArgumentException for a key not listed here.
     */
    enum NavigationView{
        schedule, my_schedule, map, faq, attraction, live_stream, game, recommendation, survey,
        notification, photofeed, settings, news_feed
    }

    public MenuGridAdapter(Context context, ArrayList<NavigationBean> navigationBeanArrayList){
        this.mContext = context;
        this.navigationBeanArrayList = navigationBeanArrayList;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder{
        private TextView itemTv;
        private ImageView itemImage, starImage, appLogo;

        private RelativeLayout item;
        public DataObjectHolder(View itemView) {
            super(itemView);
            itemTv = (TextView)itemView.findViewById(R.id.itemTv);
            itemImage = (ImageView)itemView.findViewById(R.id.imageView);
            starImage = (ImageView)itemView.findViewById(R.id.starImage);
            appLogo = (ImageView)itemView.findViewById(R.id.appLogo);
            item = (RelativeLayout)itemView.findViewById(R.id.item);

        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType comes from getItemViewType; only HEADER gets menu_header, and the default
        // branch inflates menu_item just like TWO_COLUMN.
        switch (viewType){
            case VIEW_TYPES.HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_header, parent, false);
                break;
            case VIEW_TYPES.TWO_COLUMN:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item, parent, false);
        }
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // The header row binds nothing, so its views keep whatever menu_header defines.
        if (getItemViewType(position) == VIEW_TYPES.TWO_COLUMN) {
                // position 0 is the header, so items are shifted by one
                final int pos = position-1;
                holder.appLogo.setVisibility(View.GONE);

                // This test ignores case, while navigationOnClick needs the exact constant name.
                if(navigationBeanArrayList.get(pos).getKey().equalsIgnoreCase("my_schedule")){
                    holder.starImage.setVisibility(View.VISIBLE);
                }else {
                    holder.starImage.setVisibility(View.GONE);
                }
                // Turns each literal backslash-n pair in the stored text into a real line break,
                // so "My\nSchedule" shows on two lines.
                holder.itemTv.setText(navigationBeanArrayList.get(pos).getNameStr().replace("\\n", "\n"));

                Utils.setImageFromPath(navigationBeanArrayList.get(pos).getImage_path(), mContext, holder.itemImage);

            // The click captures pos, the bean index, not the adapter position.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationOnClick(pos);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header: 12 beans give 13 items, and adapter positions 1
        // to 12 map to beans 0 to 11.
        return navigationBeanArrayList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? VIEW_TYPES.HEADER : VIEW_TYPES.TWO_COLUMN;
    }

    /**
     * Receives a bean index that has already been reduced by one for the header.
     */
    private void navigationOnClick(int position) {

        // A null key makes valueOf throw NullPointerException.
        NavigationView key = NavigationView.valueOf(navigationBeanArrayList.get(position).getKey());

        // live_stream has no case, so tapping it does nothing.
        switch (key) {
            // Both schedule entries open ScheduleActivity and differ only in the static
            // PortraitFragment day and type set just before it: "all"/"the_schedule" versus
            // "sat"/"my_schedule".
            case schedule:
                PortraitFragment.CURRENT_TAB_DAY = "all";
                PortraitFragment.CURRENT_TAB_TYPE = "the_schedule";
                Intent lineupIntent = new Intent(mContext, ScheduleActivity.class);
                mContext.startActivity(lineupIntent);
                break;

            case my_schedule:
                PortraitFragment.CURRENT_TAB_DAY = "sat";
                PortraitFragment.CURRENT_TAB_TYPE = "my_schedule";
                Intent my_scheduleIntent = new Intent(mContext, ScheduleActivity.class);
                mContext.startActivity(my_scheduleIntent);
                break;
            // The four static Utils flags are reset so that only the stage flag is true when
            // MapActivity starts.
            case map:
                Utils.isArtSelected = false;
                Utils.isFbSelected = false;
                Utils.isAttractionSelected = false;
                Utils.isStageSelected = true;
                Intent mapIntent = new Intent(mContext, MapActivity.class);
                mContext.startActivity(mapIntent);
                break;
            case faq:
                Intent infoIntent = new Intent(mContext, InfoActivity.class);
                mContext.startActivity(infoIntent);
                break;
            case attraction:
                Intent attrIntent = new Intent(mContext, AttractionActivity.class);
                mContext.startActivity(attrIntent);
                break;
            case game:
                Intent gameIntent = new Intent(mContext, GameActivity.class);
                mContext.startActivity(gameIntent);
                break;
            case recommendation:
                Intent recommendationIntent = new Intent(mContext, RecommendationActivity.class);
                mContext.startActivity(recommendationIntent);
                break;
            case survey:
                Intent surveyIntent = new Intent(mContext, SurveyActivity.class);
                mContext.startActivity(surveyIntent);
                break;
            case notification:
                Intent notificationIntent = new Intent(mContext, NotificationActivity.class);
                mContext.startActivity(notificationIntent);
                break;
            case photofeed:
                Intent photoBoothIntent = new Intent(mContext, PhotoFeedActivity.class);
                mContext.startActivity(photoBoothIntent);
                break;
            case settings:
                Intent settingsIntent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(settingsIntent);
                break;
            case news_feed:
                Intent newsIntent = new Intent(mContext, NewsActivity.class);
                mContext.startActivity(newsIntent);
                break;
        }
    }

    /**
     * Holds the view type ints 1 and 2 shared by getItemViewType and onCreateViewHolder.
     */
    public class VIEW_TYPES{
        public static final int HEADER = 1;
        public static final int TWO_COLUMN = 2;
    }


}
