/*
 * Shows a plain list of location titles for a set of location ids, each row one TextView from the
 * multi-pin dialog layout. The constructor loads every LocationsBean from DbHelper up front, so
 * getView only reads the in-memory list.
 */
package com.bratenix.warped.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratenix.warped.R;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.utils.Utils;

import java.util.ArrayList;

public class MultiPinAdapter extends BaseAdapter {
    private DbHelper dbHelper;
    private LayoutInflater mInflater;
    private ArrayList<LocationsBean> locationbeanList;


    /**
     * Makes one database lookup per id, in array order, and adds the result whatever it is, so the
     * list length always equals locArr.length and duplicate ids give duplicate rows.
     */
    public MultiPinAdapter(Context mContext,int[] locArr) {
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = DbHelper.getInstance(mContext);
        locationbeanList = new ArrayList<LocationsBean>();
        for (int i=0;i<locArr.length;i++) {
            LocationsBean locationsBean = dbHelper.getLocationByLocationId(locArr[i]);
            locationbeanList.add(locationsBean);
        }

    }

    public int getCount() {
        return locationbeanList.size();
    }

    /**
     * Returns the position itself, not the bean.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.multipin_dialog_item, null);
            holder.subItemName = (TextView) convertView
                    .findViewById(R.id.subItemName);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The catch logs any failure, such as a null bean from the lookup, and clears that row's
        // text.
        try {
            // English shows the title; any other locale uses title_ja when it is non-null and
            // non-empty, and the title otherwise.
            if (Utils.getLocale().equalsIgnoreCase("EN")) {
                holder.subItemName.setText(locationbeanList.get(position).getTitle());
            } else {
                if (locationbeanList != null && (locationbeanList.get(position).getTitle_ja() != null && !locationbeanList.get(position).getTitle_ja().isEmpty())) {
                    holder.subItemName.setText(locationbeanList.get(position).getTitle_ja());
                } else {
                    holder.subItemName.setText(locationbeanList.get(position).getTitle());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.subItemName.setText("");
        }

        return convertView;
    }

    /**
     * Row view cache stored in each inflated row's tag.
     */
    private class ViewHolder {
        TextView subItemName;

    }
}
