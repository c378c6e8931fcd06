/*
 * Runs the reminder flow once under Robolectric and prints each step. It opens MainActivity so the
 * host builds its modules, then calls NotificationModule methods by name as JavaScript would,
 * fires the scheduled alarm and sends a boot broadcast as Android would. After each step, report
 * drains the main looper and prints any alarm change and any new notifications.
 */
package app.pritelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Date;

/** The start: runs the app as JavaScript and Android would, and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class PritelioExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets report read the scheduled alarms and lets run fire one as if its time had
     * come.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
    /**
     * Last alarm printed; report compares by reference, so an alarm it has already shown is not
     * printed again.
     */
    private ScheduledAlarm reportedAlarm;
    /**
     * Prints whatever arguments the module passes back through the callback.
     */
    private final Callback callback = args -> System.out.println("  callback answered " + Arrays.toString(args));

    @Test
    public void run() throws Exception {
        // Setting up the activity runs onCreate, which starts the host, so the modules exist
        // before the first call; the content's first child is the TextView that onCreate sets.
        ViewGroup content = Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.content);
        System.out.println("MainActivity shows: " + ((TextView) content.getChildAt(0)).getText());
        // Integer.getInteger reads the system properties day and hour, so -Dday=5 -Dhour=18 picks
        // another slot; otherwise the defaults are 2 and 9.
        call("setNotification", Integer.getInteger("day", 2), Integer.getInteger("hour", 9));
        call("isNotificationOn", callback);
        call("sendNotificationNow", callback);
        System.out.println("Android: the alarm goes off");
        // The receiver behind the alarm's PendingIntent only runs once report idles the main
        // looper.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        report();
        System.out.println("Android: BOOT_COMPLETED");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        report();
        call("turnOffNotifications", callback);
        call("isNotificationOn", callback);
    }

    private void call(String method, Object... args) throws Exception {
        // A callback as the first argument marks a callback-only call; every other call must pass
        // at least two arguments, because args[1] is read.
        System.out.println("JavaScript: NotificationModule." + method + "(" + (args[0] == callback ? "callback" : args[0] + ", " + args[1]) + ")");
        ((ReactApplication) app).getReactNativeHost().callMethod("NotificationModule", method, args);
        report();
    }

    /** Prints a new alarm and the notifications posted since the last report. */
    private void report() {
        // Runs the work queued on the main looper, such as broadcast deliveries, before the alarm
        // and notification state is read.
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm != reportedAlarm) {
            // The interval is printed in days: a weekly alarm repeats every 604800000 ms, and
            // dividing by INTERVAL_DAY (86400000) gives 7.
            System.out.println(alarm == null ? "  no alarm set" : "  alarm set for " + new Date(alarm.getTriggerAtMs())
                    + ", repeating every " + alarm.getIntervalMs() / AlarmManager.INTERVAL_DAY + " days, to "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
            reportedAlarm = alarm;
        }
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            System.out.println("  notification posted: \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\", \""
                    + notification.extras.getString(Notification.EXTRA_TEXT) + "\", tapping opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        // Clearing every notification here means the next report lists only notifications posted
        // after this point.
        notificationManager.cancelAll();
    }
}
