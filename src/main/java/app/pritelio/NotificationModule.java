/*
 * Exposes reminder controls to JavaScript under the name "NotificationModule". Scheduling both
 * sets the alarm and saves the slot so BootReceiver can restore it, and turning off undoes both.
 * Whether reminders are on is read from the system by looking up the alarm's PendingIntent, not
 * from the saved preferences.
 */
package app.pritelio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NotificationModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public NotificationModule (ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void setNotification(int day, int hour) {
        // Scheduling comes first, then the day and hour are saved for BootReceiver to reuse.
        ScheduleOdometerReminder.schedule(reactContext.getBaseContext(), day, hour);
        PritelioSharedPreferences.setOdometerReminderParams(reactContext.getBaseContext(), day, hour);
    }

    @ReactMethod
    public void isNotificationOn(Callback callback) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. Request code 1001 and
        // the intent from getIntent must match getPendingIntent for this lookup to find the alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(reactContext, 1001, ScheduleOdometerReminder.getIntent(reactContext.getBaseContext()), PendingIntent.FLAG_NO_CREATE);
        callback.invoke(pendingIntent != null);
    }

    @ReactMethod
    public void sendNotificationNow (Callback callback) {
        // Posts a reminder at once without touching the weekly alarm.
        NotificationAlarmReceiver.sendReminderNotification(reactContext.getBaseContext());
    }

    @ReactMethod
    public void turnOffNotifications(Callback callback) {
        Context context = reactContext.getBaseContext();
        // getPendingIntent creates a PendingIntent if none exists, so this is never null here.
        PendingIntent pendingIntent = ScheduleOdometerReminder.getPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself, not just the alarm, is what makes isNotificationOn
        // report false afterwards.
        pendingIntent.cancel();
        // Forgets the slot, so BootReceiver leaves the reminder off.
        PritelioSharedPreferences.clearOdometerReminderParams(context);
    }

    @Override
    public String getName() {
        return "NotificationModule";
    }
}
