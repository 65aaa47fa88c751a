/*
 * Lists news posts newest first, each row showing a formatted posting date, a headline and a
 * teaser, using the _ja variants outside the English locale when present. Ordering happens once in
 * the constructor, so items added to the list afterwards are not re-sorted.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.model.NewsBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<NewsBean> newsBeanArrayList ;

    /**
     * Sorting and reversing act on the caller's list itself, so the caller sees the new order too.
     */
    public NewsAdapter(Context mContext, ArrayList<NewsBean> newsBeanList) {
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newsBeanArrayList = newsBeanList;

        // newest posts first
        Collections.sort(newsBeanArrayList, new Comparator<NewsBean>() {
            @Override
            public int compare(NewsBean news1, NewsBean news2) {
                // Posted values are compared as strings, which matches time order because the
                // fixed-width ISO pattern puts year, month, day and time in that order; a post on
                // day 09 sorts before one on day 10 of the same month. A null posted value throws
                // NullPointerException.
                return news1.getPosted().compareTo(news2.getPosted());
            }
        });
        // Reversing the ascending sort gives descending order, and posts with equal timestamps
        // come out opposite to their sorted order.
        Collections.reverse(newsBeanArrayList);
    }

    public int getCount() {
        return newsBeanArrayList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are found once per inflated row and cached in the holder tag, and recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_list_item, null);
            holder.postedDateTv = (TextView) convertView.findViewById(R.id.postedDateTv);
            holder.newTitleTv = (TextView) convertView.findViewById(R.id.newsTitleTv);
            holder.teaserTv = (TextView) convertView.findViewById(R.id.teaserTv);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
            holder.mainLayout.setTag(position);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String postedDate = newsBeanArrayList.get(position).getPosted();
        // The day takes its ordinal suffix, e.g. "01st Jun 2017".
        String day = Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd", postedDate);
        String date = day.concat(Utils.getDaySuffix(day) + " ");
        // The final text is the suffixed day, a space, then the "MMM yyyy" month and year.
        String monthYear = Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM yyyy", postedDate);
        holder.postedDateTv.setText(date + monthYear);

        // Headline and teaser fall back independently: each _ja text is used only when it is
        // non-null and non-empty.
        if (Utils.getLocale().equalsIgnoreCase("EN")) {
            holder.newTitleTv.setText(newsBeanArrayList.get(position).getHeadline());
            holder.teaserTv.setText(newsBeanArrayList.get(position).getTeaser());
        } else {
            if (newsBeanArrayList != null && (newsBeanArrayList.get(position).getHeadline_ja() != null && !newsBeanArrayList.get(position).getHeadline_ja().isEmpty())) {
                holder.newTitleTv.setText(newsBeanArrayList.get(position).getHeadline_ja());
            } else {
                holder.newTitleTv.setText(newsBeanArrayList.get(position).getHeadline());
            }

            if (newsBeanArrayList != null && (newsBeanArrayList.get(position).getTeaser_ja() != null && !newsBeanArrayList.get(position).getTeaser_ja().isEmpty())) {
                holder.teaserTv.setText(newsBeanArrayList.get(position).getTeaser_ja());
            } else {
                holder.teaserTv.setText(newsBeanArrayList.get(position).getTeaser());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView postedDateTv, teaserTv, newTitleTv;
        RelativeLayout mainLayout;
    }
}
