/*
 * Builds a reminder for a single performance when its broadcast arrives. The performance id is
 * taken from the intent, the record is loaded from DbHelper, and it goes on only if the user
 * selected that performance. The artist name, location title and formatted start time are then
 * joined into a message chosen by locale and shown through Utils.notifyUser.
 */
package com.bratenix.warped.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.ArtistBean;
import com.bratenix.warped.model.LocationsBean;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.tools.LogUtil;

public class PerformanceNotificationReceiver extends BroadcastReceiver {

    /**
     * Action string defined for this receiver's broadcasts. It is a public mutable static, so
     * other code can read it when building the matching intent.
     */
    public static String PERFORMANCE_NOTIFICATION = "com.bratenix.clockenflap.PERFORMANCE_NOTIFICATION";
    String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an "id" extra yields -1, and that id goes into the database lookup
        // like any other.
        int id = intent.getIntExtra("id", -1);

        LogUtil.e(TAG,"got notification for id:"+id);
        PerformancesBean performancesBean = DbHelper.getInstance(context).getPerformanceById(id);
        if(performancesBean != null) {
            Boolean isNotification = performancesBean.isPerformanceSelected();
            // Performances not marked as selected are skipped without a notification.
            if (isNotification) {
                ArtistBean artistBean = DbHelper.getInstance(context).getArtistByArtistId(performancesBean.getArtistId());
                String artistName = artistBean.getArtistName();

                LocationsBean locationsBean = DbHelper.getInstance(context).getLocationByLocationId(performancesBean.getLocationID());
                String locationName = locationsBean.getTitle();

                // Converts the stored start time from the ISO-style UTC pattern to a 12-hour clock
                // with an AM/PM marker.
                String time = Utils.getRequiredFormattedDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", performancesBean.getPerformanceStartTime());

                String message = "";
                // An "EN" locale, in any letter case, uses the English sentence, and every other
                // locale uses the fixed non-English template with the same time and location.
                if(Utils.getLocale().equalsIgnoreCase("EN")){
                    message = artistName + " is performing at " + time + ", " + locationName;
                }else{
                    message = artistName + " 以来 がまもなく上演開始です。 "+time+", "+locationName;
                }

                Utils.notifyUser(context, message,"Alert");
            }
        }
    }
}
