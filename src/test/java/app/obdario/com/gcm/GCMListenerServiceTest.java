/*
 * Feeds the push listener service payloads as the messaging service would deliver them and checks
 * the notifications it posts. Each payload built by push carries a type, the sender's stored user
 * record as JSON and an optional message. Notifications are looked up by sender id.
 * assertNotification, also used by NotificationsHelperTest, checks the title, the text and the
 * large icon.
 */
package app.obdario.com.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GCMListenerServiceTest extends AppTestCase {

    /**
     * The user entry is the JSON text of the sender's stored record. The message is left out when
     * null, as the request types carry none.
     */
    private static Bundle push(String type, Peer sender, String message) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("user", backend.store().user(sender.id).toString());
        if (message != null) data.putString("message", message);
        return data;
    }

    /**
     * One sender per payload, as each notification goes under its sender's id; the unknown type
     * goes first, so its notification, if any, would come before the others.
     */
    @Test
    public void pushesOfTheThreeTypesShowTheSenderWithPicture() throws Exception {
        Peer anna = Peer.signIn("anna.berg"), ben = Peer.signIn("ben.cole"),
                carl = Peer.signIn("carl.dahl"), dora = Peer.signIn("dora.eck");
        GCMListenerService service = Robolectric.setupService(GCMListenerService.class);
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));

        // Type 9 matches none of the three handled types and must post nothing.
        service.onMessageReceived("gcm", push("9", dora, null));
        service.onMessageReceived("gcm", push("0", anna,
                "{\"id\":7,\"conversationId\":3,\"userId\":" + anna.id + ",\"type\":0,\"data\":{\"message\":\"Hallo!\"}}"));
        service.onMessageReceived("gcm", push("1", ben, null));
        service.onMessageReceived("gcm", push("2", carl, null));
        // Three notifications, not four, shows the unknown type was dropped.
        waitFor(() -> notifications.size() == 3);

        assertNull(notifications.getNotification(dora.id));
        assertNotification(notifications.getNotification(anna.id), "Anna Berg", "Hallo!");
        assertNotification(notifications.getNotification(ben.id), "Ben Cole wants to be your language buddy",
                "Click here to see the request");
        assertNotification(notifications.getNotification(carl.id), "Carl Dahl is now your buddy", "Let's start chating!");
        // Pushes from the messaging service stay in the tray, unlike those of the running app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four idle seconds is more than the running app's three-second removal, yet all three
        // remain.
        assertEquals(3, notifications.size());
    }

    /**
     * Compares the EXTRA_TITLE and EXTRA_TEXT extras. A notification without a large icon makes
     * getLargeIcon return null, and the check then throws.
     */
    public static void assertNotification(Notification notification, String title, String text) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        // the stand-in's default picture is 1x1
        assertEquals(1, notification.getLargeIcon().getBitmap().getWidth());
    }
}
