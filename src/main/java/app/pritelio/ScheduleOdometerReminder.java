/*
 * Schedules a weekly alarm that broadcasts to NotificationAlarmReceiver at the next occurrence of
 * a weekday and hour. The day follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is
 * Saturday. getIntent and getPendingIntent build the request that NotificationModule also uses to
 * look up and cancel the alarm.
 */
package app.pritelio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ScheduleOdometerReminder {

    public static void schedule (Context context, int day, int hour) {
        Calendar currentTime = Calendar.getInstance();
        // Weeks run from Sunday, as day does, whatever the locale.
        currentTime.setFirstDayOfWeek(Calendar.SUNDAY);
        int currentWeekDay = currentTime.get(Calendar.DAY_OF_WEEK);
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);

        // Move to next week if the requested slot has already passed this week
        if (day < currentWeekDay || (day == currentWeekDay && hour <= currentHour)) {
            // For example, on Wednesday (4) at 10:30 a request for Monday (2) at 9, or for
            // Wednesday at 10, lands a week later. A lenient Calendar rolls this into the next
            // month when needed.
            currentTime.set(Calendar.WEEK_OF_MONTH, currentTime.get(Calendar.WEEK_OF_MONTH) + 1);
        }
        currentTime.set(Calendar.DAY_OF_WEEK, day);
        currentTime.set(Calendar.HOUR_OF_DAY, hour);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);

        PendingIntent pendingIntent = getPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and inexact repeating lets the system shift delivery.
        // Because the PendingIntent matches, rescheduling replaces the earlier alarm rather than
        // adding one.
        alarmManager.setInexactRepeating(AlarmManager.RTC, currentTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        // The action, component and request code 1001 together identify the alarm's PendingIntent
        // for later lookups.
        intent.setAction("NOTIFY_ODOMETER_UPDATE");
        return intent;
    }

    public static PendingIntent getPendingIntent(Context context) {
        return PendingIntent.getBroadcast(context, 1001, getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
