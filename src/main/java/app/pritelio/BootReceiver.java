/*
 * Restores the weekly odometer reminder from the saved day and hour whenever this receiver gets a
 * broadcast; with no saved slot it schedules nothing.
 */
package app.pritelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OdometerReminderParams odometerReminderParams = PritelioSharedPreferences.getOdometerReminderParams(context);
        if (odometerReminderParams != null) {
            ScheduleOdometerReminder.schedule(context, odometerReminderParams.getDay(), odometerReminderParams.getHour());
        }
    }
}
