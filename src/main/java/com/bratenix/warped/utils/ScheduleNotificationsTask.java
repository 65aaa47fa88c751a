package com.bratenix.warped.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.PerformancesBean;
import com.bratenix.warped.model.SettingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sets one alarm per performance that has not started yet, ALERT_LEAD_MILLIS before its start. The
 * performance id is the request code, so a second run replaces the alarms instead of adding. The
 * receiver checks the star when the alarm fires. With the schedule alert setting off, the alarms
 * are cancelled instead.
 */
public class ScheduleNotificationsTask extends AsyncTask<Void, Void, Void> {

    /**
     * 15 minutes is 900,000 ms.
     */
    private static final long ALERT_LEAD_MILLIS = 15 * 60 * 1000;
    private Context mContext;

    public ScheduleNotificationsTask(Context context) {
        // Application context, so the running task does not hold the calling Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        DbHelper dbHelper = DbHelper.getInstance(mContext);
        SettingBean settingBean = dbHelper.getSettingBeanData();
        // No settings row yet counts as alerts on.
        boolean isAlertOn = settingBean == null || settingBean.getScheduleAlertToggle();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Start times are UTC, as in Utils.serverFormat.
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.serverFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();

        ArrayList<PerformancesBean> performances = dbHelper.getAllPerformanceData();
        for (PerformancesBean performance : performances) {
            Intent intent = new Intent(mContext, PerformanceNotificationReceiver.class);
            intent.setAction(PerformanceNotificationReceiver.PERFORMANCE_NOTIFICATION);
            intent.putExtra("id", performance.getId());
            // The performance id is the request code and no flags are set, so an equal intent with
            // the same id matches the existing PendingIntent. A new alarm on it replaces the old
            // one rather than adding a second.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, performance.getId(), intent, 0);

            if (!isAlertOn) {
                // Cancels the alarm and the PendingIntent itself, so nothing for this id is left.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                continue;
            }
            try {
                // A start time that is null or fails to parse is caught below; that performance
                // gets no alarm and the loop goes on.
                Date start = sdf.parse(performance.getPerformanceStartTime());
                // Performances already started are skipped. A start 5 minutes ahead gives a
                // trigger 10 minutes in the past, which AlarmManager delivers at once.
                if (start.getTime() > now) {
                    // From KitKat on, set() may deliver much later; setExact keeps the lead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, start.getTime() - ALERT_LEAD_MILLIS, pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTime() - ALERT_LEAD_MILLIS, pendingIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
