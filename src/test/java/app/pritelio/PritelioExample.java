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
import com.facebook.react.ReactNativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

/**
 * The start: launches the app under Robolectric, does JavaScript's part through React Native's
 * host and Android's part (the alarm going off, the device restarting), and prints what the app did.
 * Run it with: mvn test -Dtest=PritelioExample -Dday=D -Dhour=H
 */
@RunWith(RobolectricTestRunner.class)
public class PritelioExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

    @Test
    public void run() throws Exception {
        int day = Integer.getInteger("day", 2);
        int hour = Integer.getInteger("hour", 9);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("MainActivity shows: " + ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText());
        ReactNativeHost host = ((ReactApplication) app).getReactNativeHost();

        System.out.println("JavaScript: setNotification(" + day + ", " + hour + ")");
        host.callMethod("NotificationModule", "setNotification", day, hour);
        printAlarm();
        host.callMethod("NotificationModule", "isNotificationOn", callback("isNotificationOn"));
        host.callMethod("NotificationModule", "sendNotificationNow", callback("sendNotificationNow"));
        printNotification();

        System.out.println("Android: the alarm goes off");
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        printNotification();

        host.callMethod("NotificationModule", "turnOffNotifications", callback("turnOffNotifications"));
        host.callMethod("NotificationModule", "isNotificationOn", callback("isNotificationOn"));
        printAlarm();

        System.out.println("Android: BOOT_COMPLETED, with the reminder's day and hour stored");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        printAlarm();
    }

    private static com.facebook.react.bridge.Callback callback(String method) {
        System.out.println("JavaScript: " + method + "(callback)");
        return args -> System.out.println("  callback answered " + java.util.Arrays.toString(args));
    }

    private void printAlarm() {
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        System.out.println(alarm == null ? "  no alarm set" : "  alarm set for " + new Date(alarm.getTriggerAtMs())
                + ", repeating every " + alarm.getIntervalMs() / AlarmManager.INTERVAL_DAY + " days, to "
                + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
    }

    private void printNotification() {
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            System.out.println("  notification posted: \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\" / \""
                    + notification.extras.getString(Notification.EXTRA_TEXT) + "\", tapping opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        notificationManager.cancelAll();
    }
}
