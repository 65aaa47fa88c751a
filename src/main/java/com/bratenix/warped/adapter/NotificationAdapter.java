/*
 * Shows notifications as RecyclerView rows with title, message, send time and a share button, and
 * puts a day header above the first row of each day. onBindViewHolder cuts each send time down to
 * a yyyy-MM-dd string with Utils.getRequiredFormattedDate. It then compares the row's "dd MMM"
 * label with the previous row's label to decide whether a header is shown. getDays turns that day
 * string into an elapsed-day count that picks "today", "yesterday" or the "dd MMM" label. Headers
 * are decided by comparing neighbouring rows only, so the list needs each day's items next to each
 * other or that day gets a second header.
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
import com.bratenix.warped.model.NotificationBean;
import com.bratenix.warped.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {


    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Kept as the caller's list, so getItemCount and binding see later changes to it, and the
     * caller must call the adapter's notify methods after changing it.
     */
    private ArrayList<NotificationBean> notificationBeanArrayList;
    /**
     * Day-only pattern that every send time is reduced to; getDays parses strings back with this
     * same pattern, so the two must stay equal.
     */
    public static final String REQUIRED_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Pattern of getSend_time() values, with a literal T between the date and the time; with no
     * zone field, the string is read as local time.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";


    public NotificationAdapter(Context context, ArrayList<NotificationBean> notificationBeanArrayList) {
        this.mContext = context;
        this.notificationBeanArrayList=notificationBeanArrayList;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.notification_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final NotificationBean notificationBean = notificationBeanArrayList.get(position);

        String date=Utils.getRequiredFormattedDate(SERVER_DATE_FORMAT,REQUIRED_DATE_FORMAT,notificationBean.getSend_time());

        if(notificationBeanArrayList.size() > 0){
            if(position == 0){
                // The count is measured from the start of the item's day, so an item from
                // yesterday evening seen at 10:00 today gives 34 hours, which is 1 day, and any
                // time earlier today gives 0.
                long dayCount=getDays(date);
                if (dayCount == 0) {
                    holder.headerTv.setText(mContext.getResources().getString(R.string.txt_today));
                }
                else if (dayCount == 1) {
                    holder.headerTv.setText(mContext.getResources().getString(R.string.txt_yesterday));
                }
                else if(dayCount > 1){
                    holder.headerTv.setText(Utils.getRequiredFormattedDate(REQUIRED_DATE_FORMAT, "dd",date) +" "+Utils.getRequiredFormattedDate(REQUIRED_DATE_FORMAT, "MMM",date));
                }

                // Set on every bind because a recycled holder may arrive with the header hidden.
                holder.headerTv.setVisibility(View.VISIBLE);
            }else {
                NotificationBean bean = notificationBeanArrayList.get(position-1);
                // The previous row's label is built from its raw send time, and the current one
                // from the already reduced date; both come out as day and month, such as "04 Mar".
                String prev=Utils.getRequiredFormattedDate(SERVER_DATE_FORMAT, "dd",bean.getSend_time())+" "+Utils.getRequiredFormattedDate(SERVER_DATE_FORMAT, "MMM",bean.getSend_time());
                String cur =Utils.getRequiredFormattedDate( REQUIRED_DATE_FORMAT, "dd",date)+" "+ Utils.getRequiredFormattedDate(REQUIRED_DATE_FORMAT, "MMM",date);

                // Only day and month are compared, so the same day in two different years counts
                // as one group and gets no new header.
                if (!prev.equalsIgnoreCase(cur)) {
                    long daycount = getDays(date);
                    if (daycount == 0) {
                        holder.headerTv.setText(mContext.getResources().getString(R.string.txt_today));
                    }
                    else if(daycount==1){
                        holder.headerTv.setText(mContext.getResources().getString(R.string.txt_yesterday));
                    }
                    else if(daycount > 1){
                        holder.headerTv.setText(Utils.getRequiredFormattedDate(REQUIRED_DATE_FORMAT, "dd",date) +" "+Utils.getRequiredFormattedDate(REQUIRED_DATE_FORMAT, "MMM",date));
                    }

                    holder.headerTv.setVisibility(View.VISIBLE);
                } else {
                    // Hidden with GONE rather than left out, so a recycled view that had a header
                    // loses it and no blank space is left.
                    holder.headerTv.setVisibility(View.GONE);
                }
            }

        }
        // 12-hour form with its marker, so an afternoon time reads like "02:05 PM".
        holder.timeTv.setText(Utils.getRequiredFormattedDate(SERVER_DATE_FORMAT,"hh:mm a", notificationBean.getSend_time()));
        holder.descriptionTv.setText(notificationBean.getMessage());
        holder.titleTv.setText(notificationBean.getTitle());
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareText(mContext,notificationBean.getMessage());
            }
        });




    }

    @Override
    public int getItemCount() {
        return notificationBeanArrayList.size();
    }


    /**
     * Gets the number of whole days from the start of the given day, parsed in the default time
     * zone, to now; integer division drops the part day. If parsing fails, the stack trace is
     * printed and 0 is returned, which shows up as "today".
     */
    public int getDays(String date){
        long diff=0;
        // 86,400,000, which fits in an int, so the product does not overflow before it is widened
        // to long.
        final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
        try {

            SimpleDateFormat dateFormat=new SimpleDateFormat(REQUIRED_DATE_FORMAT, Locale.ENGLISH);
            long begin =dateFormat.parse(date).getTime();
            long end   = (new Date()).getTime();
            diff = (end - begin) / MILLIS_PER_DAY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int)diff;
    }


    /**
     * Holds the views looked up once at inflation, so binding does not repeat findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

          TextView titleTv;
         TextView timeTv;
         TextView descriptionTv;
          ImageView shareBtn;
         LinearLayout item;
         TextView headerTv;

        public MyViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.titleTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            descriptionTv = (TextView) view.findViewById(R.id.descriptionTv);
            shareBtn = (ImageView) view.findViewById(R.id.shareBtn);
            item = (LinearLayout) view.findViewById(R.id.item);
            headerTv = (TextView) view.findViewById(R.id.headerTv);

        }
    }


}
