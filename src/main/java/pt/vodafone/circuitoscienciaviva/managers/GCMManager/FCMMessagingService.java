package pt.vodafone.circuitoscienciaviva.managers.GCMManager;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

		/**
		 * Called when message is received.
		 *
		 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
		 */
		@Override

		public void onMessageReceived(RemoteMessage remoteMessage) {

				// get data
				Log.d(TAG, "From: " + remoteMessage.getFrom());
				// Only a notification payload is shown; a data-only message has none. Notification
				// messages reach here only while the app is in the foreground.
				if (remoteMessage.getNotification() == null) {
						return;
				}
				Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

				// create and show notification
				new NotificationManager(this).showNotification(remoteMessage.getNotification().getBody());

		}

}
