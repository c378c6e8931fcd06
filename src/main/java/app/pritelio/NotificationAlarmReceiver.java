/*
 * Posts the odometer reminder notification, either from the weekly alarm broadcast or directly
 * through sendReminderNotification. On Android O and later it first makes sure the reminder
 * channel exists, then builds a notification with a randomly chosen title that opens MainActivity
 * when tapped.
 */
package app.pritelio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    private final static String CHANNEL_ID = "pritelio_notification_channel";
    /**
     * A fixed id means each new reminder replaces any earlier one still showing rather than
     * stacking.
     */
    private final static int NOTIFICATION_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored; every broadcast delivered here posts the
        // same reminder.
        sendReminderNotification(context);
    }

    /**
     * Callable without a broadcast, which lets NotificationModule send a reminder immediately.
     */
    public static void sendReminderNotification (Context context) {
        // Get the NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The channel is created only when missing, so its settings apply on first creation
            // and the null check keeps later calls from re-registering it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reminders for Pritelio", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel);
        }

        // Create the PendingIntent
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, activities above it are cleared so tapping
        // returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
        // updating it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the notification sound URI
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Build the notification
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(pickTitle())
                .setContentText("Click here to update your odometer")
                .setSound(uri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .build();

        // Send the notification to the NotificationManager object
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static String pickTitle () {
        // nextInt(3) returns 0, 1 or 2, so each of the three titles is equally likely.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Go riding this week?", "Keeping your feet on the pegs?", "Staying out of cages?"));
        return titles.get(new Random().nextInt(titles.size()));
    }
}
