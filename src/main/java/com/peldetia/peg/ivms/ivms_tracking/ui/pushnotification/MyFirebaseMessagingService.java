/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is saved to shared
 * preferences and announced by a local broadcast, and each data message is turned into a
 * JSONObject and passed to handleDataMessage. That method reads title and body. If the app is in
 * the foreground, it rebroadcasts them inside the app and plays a sound; otherwise it posts a
 * system notification that opens Dashboard. NotificationUtils handles foreground detection, the
 * sound and the notification display, and exceptions raised while handling a message are caught
 * and logged.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  /**
   * Reassigned on each system notification; the foreground branch creates its own local instance
   * instead.
   */
  private NotificationUtils notificationUtils;
    private static final String TAG = "MyFirebaseMessagingService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       // Only messages whose data map has entries go further; a message with an empty data map is
       // logged here and then dropped without any broadcast or notification.
       Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Data payload
        if (remoteMessage.getData().size() > 0) {

            Log.e(TAG, "Data Payload -->: " + remoteMessage.getData().toString());
            try {

              // Each key of the data map becomes a JSON property with its string value, so
              // handleDataMessage can look the keys up with getString.
              JSONObject json = new JSONObject(remoteMessage.getData());

              Log.e("JSON OBJECT", json.toString());

                handleDataMessage(json);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        // The token is stored under pushnotifykey before registrationComplete is broadcast, so a
        // receiver that reads the preference on that broadcast already sees it. apply() updates
        // the in-memory preferences at once and writes to disk later.
        getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE).edit().putString("pushnotifykey", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json 2: " + json.toString());

        try {
            Calendar c = Calendar.getInstance();
            // Marks when the message was received, not when it was sent. It uses the default
            // locale: two-digit day, abbreviated month name, four-digit year and 24-hour time.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            String dateTimeString = df.format(c.getTime());
            // title and body are required. getString throws JSONException when either is missing,
            // and the catch below only logs it, so no broadcast or notification is produced.
            String title = json.getString("title");
            String message = json.getString("body");
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push notification

                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);

              // Only the exact body "showsingle" adds vehicleNo and vehicleArea. Both keys must
              // then be present, or the JSONException skips the broadcast and the sound.
              if (message.equals("showsingle")) {
                 String vehicleNo = json.getString("vehicleNo");
                 String vehicleArea = json.getString("vehicleArea");
                 Log.e(TAG, "vehicleNo: " + vehicleNo);
                 Log.e(TAG, "vehicleArea: " + vehicleArea);

                 pushNotification.putExtra("vehicleNo", vehicleNo);
                 pushNotification.putExtra("vehicleArea", vehicleArea);
                }

                // Receivers registered for "pushNotification" get the body under "message" and,
                // for showsingle, the two vehicle extras as well.
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

            } else {

               Intent resultIntent;

                 // Tapping the notification opens Dashboard with the body in the "message" extra;
                 // the vehicle fields are not passed in this branch.
                 resultIntent = new Intent(getApplicationContext(), Dashboard.class);
                 resultIntent.putExtra("message", message);


                String imageUrl = "";
                if (TextUtils.isEmpty(imageUrl)) {
                    showNotificationMessage(getApplicationContext(), title, message, dateTimeString, resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, dateTimeString, resultIntent, imageUrl);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {

        notificationUtils = new NotificationUtils(context);

        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK clears the
        // app's existing task, so Dashboard opens as the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {

        notificationUtils = new NotificationUtils(context);

        // Uses the same flags as the plain variant, so the tap opens Dashboard in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }


}
