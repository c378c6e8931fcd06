/*
 * Checks NotificationModule through the host, as JavaScript would call it. Before each test,
 * MainActivity is built so the host registers its modules. The tests then check that
 * setNotification schedules one weekly RTC alarm at the next matching slot and stores it, that
 * isNotificationOn and turnOffNotifications agree, that posting now or on the alarm gives the
 * reminder notification, and that a boot reschedules only from a stored slot.
 */
package app.pritelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PritelioTest {
    /**
     * Name under which the module is registered and looked up in the host.
     */
    private static final String MODULE = "NotificationModule";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    /**
     * Used where the callback's answer is not checked.
     */
    private final Callback ignored = args -> { };
    private ReactNativeHost host;

    @Before
    public void start() {
        // Building the activity runs onCreate, which starts the host; without it the host has no
        // modules, and callMethod fails on the missing module.
        Robolectric.buildActivity(MainActivity.class).setup();
        host = ((ReactApplication) app).getReactNativeHost();
    }

    @Test
    public void startGivesJavaScriptTheModule() {
        assertTrue(host.getNativeModule(MODULE) instanceof NotificationModule);
    }

    @Test
    public void setNotificationSetsAWeeklyAlarmAtTheNextSlotAndStoresIt() throws Exception {
        // A slot one hour ahead has not begun, so the alarm fires in this week, 0 days later.
        assertWeeklyAlarmAt(setNotification(1), 0);
        // This hour's slot has begun, so the alarm moves to next week.
        Calendar slot = setNotification(0);
        assertWeeklyAlarmAt(slot, 7);
        // The stored values are the Calendar day of week and hour that were passed to
        // setNotification.
        OdometerReminderParams stored = PritelioSharedPreferences.getOdometerReminderParams(app);
        assertEquals(slot.get(Calendar.DAY_OF_WEEK), stored.getDay());
        assertEquals(slot.get(Calendar.HOUR_OF_DAY), stored.getHour());
        // Where weeks start on Monday, each day's next slot is still within a week.
        Locale.setDefault(Locale.FRANCE);
        // Days 1 to 7 are Calendar.SUNDAY to Calendar.SATURDAY; each time to the alarm must be
        // greater than 0 and at most seven days.
        for (int day = 1; day <= 7; day++) {
            host.callMethod(MODULE, "setNotification", day, 12);
            long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
            assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY * 7);
        }
    }

    @Test
    public void isNotificationOnFollowsSetAndTurnOff() throws Exception {
        // The answer is the boxed value passed to the callback, so null here would mean the
        // callback was never called.
        assertEquals(false, isNotificationOn());
        setNotification(1);
        assertEquals(true, isNotificationOn());
        host.callMethod(MODULE, "turnOffNotifications", ignored);
        assertEquals(false, isNotificationOn());
        // Turning off must also remove the alarm, not just change the answer.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sendNotificationNowPostsTheReminder() throws Exception {
        host.callMethod(MODULE, "sendNotificationNow", ignored);
        assertReminderPosted();
    }

    @Test
    public void alarmGoingOffPostsTheReminder() throws Exception {
        setNotification(1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Firing only sends the alarm's broadcast; idling delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertReminderPosted();
    }

    @Test
    public void bootSchedulesAgainOnlyFromAStoredSlot() throws Exception {
        Calendar slot = setNotification(0);
        // A restart drops the alarm.
        app.getSystemService(AlarmManager.class).cancel(ScheduleOdometerReminder.getPendingIntent(app));
        bootCompleted();
        // The slot is this hour, which has already begun, so the rescheduled alarm falls seven
        // days later.
        assertWeeklyAlarmAt(slot, 7);
        host.callMethod(MODULE, "turnOffNotifications", ignored);
        bootCompleted();
        // After turnOffNotifications nothing is stored, so the boot schedules no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Sets the reminder for the hour hoursFromNow, and returns its slot. */
    private Calendar setNotification(int hoursFromNow) throws Exception {
        Calendar slot = Calendar.getInstance();
        // Adding hours rolls the date over; from 23:40, adding 1 gives 00:40 the next day, with
        // the next DAY_OF_WEEK.
        slot.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        slot.set(Calendar.MINUTE, 0);
        // Milliseconds are left as they are, which is why assertWeeklyAlarmAt compares whole
        // seconds.
        slot.set(Calendar.SECOND, 0);
        host.callMethod(MODULE, "setNotification", slot.get(Calendar.DAY_OF_WEEK), slot.get(Calendar.HOUR_OF_DAY));
        return slot;
    }

    private void assertWeeklyAlarmAt(Calendar slot, int daysLater) {
        // Moves the caller's Calendar itself, so the slot stays shifted after the call.
        slot.add(Calendar.DAY_OF_MONTH, daysLater);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm means a new setNotification replaces the earlier alarm instead of
        // adding another.
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // Whole seconds are compared because the slot keeps the current milliseconds while the
        // module's trigger time may not.
        assertEquals(slot.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        assertEquals(NotificationAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private Object isNotificationOn() throws Exception {
        Object[] answer = new Object[1];
        // The answer is read as soon as callMethod returns, so it counts only if the module calls
        // the callback before returning.
        host.callMethod(MODULE, "isNotificationOn", (Callback) args -> answer[0] = args[0]);
        return answer[0];
    }

    private void bootCompleted() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to the boot receiver before the test checks the alarms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReminderPosted() {
        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getNotification(0);
        // The channel must exist in the manager, not only be named on the notification.
        assertNotNull(notificationManager.getNotificationChannel("pritelio_notification_channel"));
        assertEquals("pritelio_notification_channel", notification.getChannelId());
        // The title may be any one of three phrases, so the test accepts each of them.
        assertTrue(Arrays.asList("Go riding this week?", "Keeping your feet on the pegs?", "Staying out of cages?")
                .contains(notification.extras.getString(Notification.EXTRA_TITLE)));
        assertEquals("Click here to update your odometer", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL dismisses the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
