/*
 * Builds and posts a system notification showing a given text; tapping it opens HomeActivity, with
 * the parents declared for it in the manifest as its back stack. The caller passes a Context when
 * constructing the class, then calls showNotification once per message, and the small icon is
 * chosen by platform version.
 */
package pt.vodafone.circuitoscienciaviva.managers.GCMManager;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

/**
 * Handle the creation of push notifications
 */
public class NotificationManager {

    /**
     * Used for the builder, the task stack, the pending intent and the system notification
     * service; the messaging service passes itself here.
     */
    Context context;

    public NotificationManager(Context context){
        this.context = context;
    }

    public void showNotification(String notificationText){

        // create base notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle("Circuitos Ciência Viva")
                .setContentText(notificationText)
                .setAutoCancel(true)
                .setLights(100, 200, 255)
                .setDefaults(Notification.DEFAULT_SOUND);

        // activity to start on notification click
        Intent resultIntent = new Intent(context, HomeActivity.class);

        // global stack builder instance
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // add back stack from AndroidManifest
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // refresh its data instead of creating a new one each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT );
        notificationBuilder.setContentIntent(resultPendingIntent);

        // finally create(build) and show notification
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces any earlier one still shown rather
        // than adding another.
        notificationManager.notify(1, notificationBuilder.build());

    }

    private int getNotificationIcon() {
        // From Lollipop (API 21) on, the notification resource is used; earlier versions get
        // notificationnormal.
        boolean whiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return whiteIcon ? R.mipmap.notification : R.mipmap.notificationnormal;
    }

}
