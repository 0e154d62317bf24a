/*
 * Checks the notifications the running app shows for pushes over its socket. A message notifies
 * unless its conversation is open, and received and accepted friend requests notify too. In the
 * foreground, notifications are removed after three seconds, and tapping an older one opens the
 * right conversation. Before each test, openTheApp signs in three users, builds the tabs activity
 * for the learner and connects anna's socket. Notifications are read from the shadow
 * NotificationManager by sender id.
 */
package app.obdario.com.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Messaging;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import static app.obdario.com.gcm.GCMListenerServiceTest.assertNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Online notifications: pushes over the app's socket while it runs, from users acting through the stand-in. */
public class NotificationsHelperTest extends AppTestCase {

    /**
     * Set before each test; shadows the system NotificationManager so posted notifications can be
     * looked up by id.
     */
    private ShadowNotificationManager notifications;
    private Peer anna, ben;
    private int me;

    /** A user who finished the onboarding before signs in and opens the app: launcher, tabs, socket up. */
    @Before
    public void openTheApp() throws Exception {
        notifications = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
        anna = Peer.signIn("anna.berg");
        ben = Peer.signIn("ben.cole");
        // me is the learner's user id, taken after its languages are set and before the app
        // starts.
        me = Peer.signIn("learner").learns(ENGLISH).speaks(FRENCH).id;
        Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup();
        // Only anna's Peer connects a socket here.
        anna.connect();
    }

    @Test
    public void aMessageNotifiesUnlessItsConversationIsOpen() throws Exception {
        int conversationId = anna.conversationWith(me);
        anna.send(conversationId, "Hallo!");
        waitFor(() -> notifications.getNotification(anna.id) != null);
        assertNotification(notifications.getNotification(anna.id), "Anna Berg", "Hallo!");

        ActivityController<ConversationActivity> conversation = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.newIntent(context(), conversationId, anna.id)).setup();
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        anna.send(conversationId, "Are you there?");
        // The second message has reached the open conversation before ben's request is sent.
        waitFor(() -> lastText(conversationId).equals("Are you there?"));
        // Ben's request goes out after the message was handled: its notification comes after any for the message.
        ben.requestFriend(me);
        waitFor(() -> notifications.getNotification(ben.id) != null);
        // Ben's notification shows that pushes after the message were handled. anna's absence then
        // means the message was not notified.
        assertNull(notifications.getNotification(anna.id));
        // Tearing the screen down ends the open conversation.
        conversation.pause().stop().destroy();
    }

    @Test
    public void receivedAndAcceptedFriendRequestsNotify() throws Exception {
        ben.requestFriend(me);
        waitFor(() -> notifications.getNotification(ben.id) != null);
        assertNotification(notifications.getNotification(ben.id), "Ben Cole wants to be your language buddy",
                "Click here to see the request");

        FriendRequests.getInstance().sendFriendRequest(anna.id);
        // The one-element array lets the lambda keep the last response for use after the wait.
        JsonElement[] pending = new JsonElement[1];
        // Anna's pending received requests are read until the one the app user sent appears. It is
        // then accepted by its id.
        waitFor(() -> (pending[0] = anna.call("GET", "friend-requests/pending-received/", null)).getAsJsonArray().size() == 1);
        anna.call("PUT", "friend-requests/accept/" + pending[0].getAsJsonArray().get(0).getAsJsonObject().get("id") + "/", null);
        waitFor(() -> notifications.getNotification(anna.id) != null);
        assertNotification(notifications.getNotification(anna.id), "Anna Berg is now your buddy", "Let's start chating!");
        // The app is in the foreground: its notifications go away after 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both notifications, ben's and anna's, are gone after three seconds of idle main looper.
        assertEquals(0, notifications.size());
    }

    /** A message's notification, then a friend request's: tapped, the older one still opens its conversation. */
    @Test
    public void tappingAnOlderMessageNotificationOpensItsConversation() throws Exception {
        int conversationId = anna.conversationWith(me);
        anna.send(conversationId, "Hallo!");
        waitFor(() -> notifications.getNotification(anna.id) != null);
        ben.requestFriend(me);
        waitFor(() -> notifications.getNotification(ben.id) != null);

        // Anna's notification is tapped after ben's was posted. It leads through the launcher to
        // the conversation screen, whose title names anna.
        notifications.getNotification(anna.id).contentIntent.send();
        start(nextScreen(LauncherActivity.class));
        ConversationActivity opened = start(nextScreen(ConversationActivity.class));
        assertEquals("Anna Berg", ((TextView) opened.findViewById(R.id.toolbar_text_title)).getText().toString());
    }

    /**
     * Returns the text of the last message in the conversation that Messaging holds. It returns an
     * empty string when the conversation or its messages are missing or empty, so the wait can
     * poll before the message arrives.
     */
    private static String lastText(int conversationId) {
        Conversation conversation = Messaging.getInstance().getConversationFromAllConversations(conversationId);
        if (conversation == null || conversation.getMessages() == null || conversation.getMessages().isEmpty()) return "";
        Message last = conversation.getMessages().get(conversation.getMessages().size() - 1);
        return last.getMessageText();
    }
}
