/*
 * Posts push messages as system notifications, gated by three switches stored as "ON"/"OFF" text
 * in the "ivms_tracking" preferences. On Android 8+ each combination of sound and vibration gets
 * its own channel. Below that version, sound and vibration are set on the builder instead. Static
 * helpers report whether the app is in the foreground and clear all of its notifications.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Shows the push messages as system notifications, honouring the NotificationSettings
 * switches (prefs "noti", "noti_sound", "noti_vai": "ON"/"OFF").
 */
public class NotificationUtils {

    /**
     * All messages share this id, so each new notification replaces the one still shown.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final String CHANNEL_ID = "ivms_alerts";
    /**
     * The pattern is: no delay, vibrate 300 ms, pause 200 ms, vibrate 300 ms.
     */
    private static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // The master switch is checked first. When it is off, nothing is created or posted.
        if (!isOn("noti")) {
            return;
        }
        boolean sound = isOn("noti_sound");
        boolean vibrate = isOn("noti_vai");
        // a channel's sound and vibration cannot change once made, so each pair has its own
        String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
        // Example: sound on and vibration off gives the channel "ivms_alerts_sound". Both off
        // gives "ivms_alerts".
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an id that already exists keeps that channel's
        // first sound and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Vehicle alerts", NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            if (vibrate) {
                channel.setVibrationPattern(VIBRATE_PATTERN);
            }
            manager.createNotificationChannel(channel);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, the extras of the newest intent replace
        // those of any earlier pending intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE only exists from API 23. Newer Android versions require either it or
        // FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // These builder settings take effect below API 26. From API 26 the channel decides.
        if (sound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (vibrate) {
            builder.setVibrate(VIBRATE_PATTERN);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The picture is not fetched; the message shows as text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * This needs both the master switch and the sound switch to be on. Vibration plays no part
     * here.
     */
    public void playNotificationSound() {
        if (!isOn("noti") || !isOn("noti_sound")) {
            return;
        }
        // A null ringtone or a playback error is caught and printed, so a sound problem never
        // stops the caller.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, alarmSound);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when none of the app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        // If the process list is null, or no foreground process lists this package, the method
        // returns true.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This cancels every notification this app has posted, not only the one with NOTIFICATION_ID.
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * A key that was never saved counts as "ON", so on a fresh install all three switches are on.
     * Only the exact text "ON" passes.
     */
    private boolean isOn(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        return "ON".equals(prefs.getString(key, "ON"));
    }
}
