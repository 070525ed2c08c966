/*
 * Handles the come-back alarm broadcast by posting a notification whose tap opens MainActivity,
 * then stores the send time in Settings. The channel is registered first on Android 8 and later,
 * because a notification posted to an unregistered channel is not shown there.
 */
package hu.jalrimex.tamago.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import hu.jalrimex.tamago.MainActivity;
import hu.jalrimex.tamago.R;
import hu.jalrimex.tamago.Settings;

/**
 * Receives the come-back alarm that MainActivity.startAlarm sets: asks the player back to the egg
 * with a notification that opens the game, and records when it was sent.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "come_back";
    /**
     * Because the id is fixed, each alarm replaces the previous come-back notification instead of
     * stacking a new one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent gameIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP reuses a
        // running MainActivity rather than putting a new one on top of it.
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent across alarms.
        // FLAG_IMMUTABLE is required for apps that target Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, gameIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.theme1_state_1)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // The time is stored in whole seconds, so for example 5500 ms is stored as 5.
        Settings.setLastNotificationSent(System.currentTimeMillis() / 1000, context);
    }
}
