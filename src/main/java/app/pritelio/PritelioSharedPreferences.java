/*
 * Saves, reads and clears the reminder's weekday and hour in a private preferences file.
 * NotificationModule writes and clears them, and BootReceiver reads them back to reschedule.
 */
package app.pritelio;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.CheckForNull;

public class PritelioSharedPreferences {
    private static final String PREFERENCE_FILE_NAME = "PRITELIO_SHARED_PREFERENCES";

    private static final String KEY_ODOMETER_REMINDER_DAY = "KEY_ODOMETER_REMINDER_DAY";
    private static final String KEY_ODOMETER_REMINDER_HOUR = "KEY_ODOMETER_REMINDER_HOUR";

    /**
     * Marks a missing key; a stored -1 would read back as absent too.
     */
    private static final int NOT_FOUND = -1;

    public static void setOdometerReminderParams(Context context, int day, int hour) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
        sharedPreferenceEditor.putInt(KEY_ODOMETER_REMINDER_DAY, day);
        sharedPreferenceEditor.putInt(KEY_ODOMETER_REMINDER_HOUR, hour);
        // commit writes synchronously, so the values are on disk before the method returns.
        sharedPreferenceEditor.commit();
    }

    public static void clearOdometerReminderParams(Context context) {
        // Clears every key in the whole preferences file, not only the two reminder keys.
        context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @CheckForNull
    public static OdometerReminderParams getOdometerReminderParams(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        int day = sharedPreferences.getInt(KEY_ODOMETER_REMINDER_DAY, NOT_FOUND);
        int hour = sharedPreferences.getInt(KEY_ODOMETER_REMINDER_HOUR, NOT_FOUND);
        // Both keys must be present; if either is missing, the result is null and callers treat
        // the reminder as off.
        if (day != NOT_FOUND && hour != NOT_FOUND) {
            return new OdometerReminderParams(day, hour);
        }
        return null;
    }
}
