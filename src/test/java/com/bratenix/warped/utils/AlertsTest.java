/*
 * Checks how performance alerts become scheduled alarms, then notifications, and how they are
 * cancelled. After TestSupport.firstStart loads the sample data, alarms appear in the background,
 * so each step polls the shadow AlarmManager with TestSupport.idleUntil. Alarms are tied to
 * performances by the "id" extra of their saved intents; firing one runs the receiver, and posted
 * notifications are read from the shadow NotificationManager. Switching alerts off is tested once
 * through a stored SettingBean followed by a boot broadcast and once through the settings screen
 * toggle.
 */
package com.bratenix.warped.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratenix.warped.R;
import com.bratenix.warped.TestSupport;
import com.bratenix.warped.activity.SettingActivity;
import com.bratenix.warped.database.DbHelper;
import com.bratenix.warped.model.SettingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alerts before the performances. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Fifteen minutes in milliseconds, 900000; each alarm must fire this long before its
     * performance starts, e.g. a 04:30 UTC start gives 04:15 UTC.
     */
    private static final long LEAD = 15 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop();
    }

    @Test
    public void alarmsForFuturePerformancesNotifyOnlyStarredAndStopWhenSwitchedOff() throws Exception {
        // Performance 1 has already started: it gets no alarm.
        TestSupport.editData("festival.json", "\"starts\": \"2030-08-03T03:00:00Z\", \"ends\": \"2030-08-03T04:00:00Z\"",
                "\"starts\": \"2001-08-03T03:00:00Z\", \"ends\": \"2001-08-03T04:00:00Z\"");
        // The data is edited before the first start, so performance 1 is loaded with times in
        // 2001, in the past, and the wait below expects six alarms.
        TestSupport.firstStart();

        final Application app = RuntimeEnvironment.getApplication();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls for up to 20 seconds until exactly six alarms are scheduled.
        assertTrue("alarms set", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms.getScheduledAlarms().size() == 6;
            }
        }, 20000));
        // Start times are parsed with the server format in UTC, matching the Z-suffixed sample
        // times, so the expected trigger is the same instant.
        SimpleDateFormat utc = new SimpleDateFormat(Utils.serverFormat);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(PerformanceNotificationReceiver.PERFORMANCE_NOTIFICATION, intent.getAction());
            // The id extra ties each alarm to the performance whose start it is checked against.
            int id = intent.getIntExtra("id", -1);
            String start = DbHelper.getInstance(app).getPerformanceById(id).getPerformanceStartTime();
            assertEquals(utc.parse(start).getTime() - LEAD, alarm.triggerAtTime);
            byId.put(id, alarm);
        }
        // Six distinct ids mean no performance has two alarms.
        assertEquals(6, byId.size());

        // Performance 2 (Blue Harbor, Forest Stage, 04:30 UTC = 01:30 PM in Tokyo) is starred, 3 is not.
        DbHelper.getInstance(app).setPerformanceSelection(2, true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm of performance 3, which is not starred, must post nothing.
        alarms.fireAlarm(byId.get(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        alarms.fireAlarm(byId.get(2));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The text holds name, start time and stage; 04:30 UTC appears as 01:30 PM, nine hours
        // later.
        assertEquals("Blue Harbor is performing at 01:30 PM, Forest Stage",
                String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The settings screen's alert toggle stored off: a new run (as after a reboot) clears them.
        SettingBean off = new SettingBean();
        // A settings row stored with alerts off; after the boot broadcast every alarm must be gone
        // within 20 seconds.
        off.setScheduleAlertToggle(false);
        DbHelper.getInstance(app).getSettingBeansDao().create(off);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue("alarms cancelled", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms.getScheduledAlarms().isEmpty();
            }
        }, 20000));
    }

    @Test
    public void alertSwitchCancelsTheAlarmsAtOnceAndSetsThemAgain() throws Exception {
        TestSupport.firstStart();
        Application app = RuntimeEnvironment.getApplication();
        // Performances 2 and 5 are starred before waiting for their alarms.
        DbHelper.getInstance(app).setPerformanceSelection(2, true);
        DbHelper.getInstance(app).setPerformanceSelection(5, true);
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Checks only that alarms for ids 2 and 5 exist; other alarms may be present too.
        final Callable<Boolean> bothSet = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Set<Integer> ids = new HashSet<>();
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
                }
                return ids.contains(2) && ids.contains(5);
            }
        };
        assertTrue("alarms set at start", TestSupport.idleUntil(bothSet, 20000));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One click on the alert toggle must empty the alarm list; a second click must bring back
        // alarms for both starred performances.
        settings.findViewById(R.id.scheduleAlertIv).performClick();
        assertTrue("alarms cancelled", TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms.getScheduledAlarms().isEmpty();
            }
        }, 20000));
        settings.findViewById(R.id.scheduleAlertIv).performClick();
        assertTrue("alarms set again", TestSupport.idleUntil(bothSet, 20000));
    }
}
