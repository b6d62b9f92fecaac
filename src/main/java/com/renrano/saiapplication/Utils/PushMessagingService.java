package com.renrano.saiapplication.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrano.saiapplication.R;

import java.util.Map;

/**
 * Receives the app's push messages (Firebase Cloud Messaging). A new token is stored under the
 * preference "pushToken" with "pushTokenStatus" and "pushTopicStatus" cleared (not yet done), so that the next
 * MainActivity start saves it with the server (WS_SaveDeviceInfo and register_device) and
 * subscribes to the trust's topic again. A message is shown as a notification that opens the app.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "trust_news";

    @Override
    public void onNewToken(@NonNull String token) {
        SharedPreferenceClass sPref = new SharedPreferenceClass(this);
        sPref.setPrefValue("pushToken", token);
        sPref.setPrefValue("pushTokenStatus", "");
        sPref.setPrefValue("pushTopicStatus", "");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = message.getNotification() != null ? message.getNotification().getTitle() : data.get("title");
        String body = message.getNotification() != null ? message.getNotification().getBody() : data.get("body");
        if (title == null && body == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pending = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
