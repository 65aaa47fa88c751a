/*
 * Responds to every broadcast it receives by starting a ScheduleNotificationsTask for the given
 * context. The intent is never read.
 */
package com.bratenix.warped.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ScheduleNotificationsTask(context).execute();
    }
}
