/*
 * Runs the push-message service under Robolectric and checks what it posts to the notification
 * manager. An intent with only a sender extra posts nothing, and adding a body posts one
 * notification whose text is that body. Firing that notification's content intent must start Home,
 * and Home's toolbar title must match the notification's title.
 */
package pt.vodafone.circuitoscienciaviva.managers.GCMManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class PushMessageTest extends RouteHarness {

    @Test
    public void pushMessageShowsNotificationThatOpensHome() throws Exception {
        android.app.NotificationManager system = (android.app.NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // a data-only message has nothing to show
        Intent dataOnly = new Intent(context(), FCMMessagingService.class).putExtra("from", "/topics/news");
        // Each delivery builds a fresh service instance, so only the system notification manager
        // carries state from the first delivery to the second.
        Robolectric.buildService(FCMMessagingService.class, dataOnly).create().startCommand(0, 1);
        assertEquals(0, shadowOf(system).size());

        Intent message = new Intent(context(), FCMMessagingService.class)
                .putExtra("from", "/topics/news").putExtra("body", "Nova exposição no Pavilhão");
        Robolectric.buildService(FCMMessagingService.class, message).create().startCommand(0, 1);

        assertEquals(1, shadowOf(system).size());
        Notification notification = shadowOf(system).getAllNotifications().get(0);
        assertEquals("Nova exposição no Pavilhão", shadowOf(notification).getContentText());

        // Sending the content intent acts as the user's tap on the notification; the activity it
        // launched is then read from the application's shadow.
        notification.contentIntent.send();
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
        // Home is built from the very intent the notification started, so the title compared is
        // the one a tap really shows.
        assertEquals(text(home, R.id.toolbarTitleTextView), shadowOf(notification).getContentTitle().toString());
    }
}
