package app.obdario.com.services;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.conversation.ConversationTestCase;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the Messages tab and the conversation screen: hidden conversations and unread state. */
public class MessagingTest extends ConversationTestCase {

    /**
     * Started from a user, a conversation stays off both lists until its first message, which shows
     * once: the older page asked for before the ack (cursor 0) brings no copy of it.
     */
    @Test
    public void aStartedConversationIsListedFromItsFirstMessageOn() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup().get();
        final RecyclerView rows = (RecyclerView) tabs.findViewById(R.id.messaging_recycler_view);
        // Conversation id 0 with Jane's id starts a conversation from the user; its id is only
        // known once shown.
        final ConversationActivity screen = openConversation(0, jane.id).get();
        int id = shown(screen).getId();
        assertEquals(0, rows.getAdapter().getItemCount());
        // The backend does not list it either until the first message.
        assertEquals(0, self.call("GET", "conversations/", null).getAsJsonArray().size());

        ((EditText) screen.findViewById(R.id.conversation_message_text)).setText("Hello");
        screen.findViewById(R.id.conversation_send_button).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        jane.send(id, "Hi!");
        waitFor(() -> "Hi!".equals(shown(screen).getLastMessage().getMessageText()));
        List<String> shownTexts = new ArrayList<>();
        for (Message message : shown(screen).getMessages()) shownTexts.add(message.getMessageText());
        // "Hello" appears once: the older page asked for with cursor 0 must not add a copy.
        assertEquals(Arrays.asList("Hello", "Hi!"), shownTexts);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, self.call("GET", "conversations/", null).getAsJsonArray().size());
    }

    /**
     * A conversation that a peer starts is listed in the learner's Messages tab before its first message.
     * One that a peer starts and writes in at once is listed once.
     */
    @Test
    public void aConversationAPeerStartsIsListedBeforeItsFirstMessage() throws Exception {
        learner();
        // Jane has no socket; creating the conversation alone must list it.
        Peer jane = Peer.signIn("jane.doe");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup().get();
        RecyclerView rows = (RecyclerView) tabs.findViewById(R.id.messaging_recycler_view);

        int id = jane.conversationWith(me);
        // The row must be laid out as well, so its title can be read.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals(id, Messaging.getInstance().getConversations().get(0).getId());
        assertEquals("Jane Doe", ((TextView) rows.getChildAt(0).findViewById(R.id.messaging_text_title)).getText().toString());

        // Bob creates and writes at once; both the new conversation and the message reach the app.
        Peer bob = Peer.signIn("bob.smith").connect();
        int bobs = bob.conversationWith(me);
        bob.send(bobs, "Hi!");
        waitFor(() -> Messaging.getInstance().getConversations().get(0).getId() == bobs);
        // a second load's copy would follow within milliseconds
        Thread.sleep(500);
        // Idling runs any work posted meanwhile, so a late copy would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows: Jane's and Bob's once.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Brought back through the launcher, as a notification tap does: the socket it starts again replaces the old one. */
    @Test
    public void reenteringThroughTheLauncherHandlesEachPushOnce() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        jane.send(id, "Hej");
        Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup();
        // The conversation is opened by its id, with user 0.
        ConversationActivity screen = openConversation(id, 0).get();

        // A new ping shows that the launcher's fresh socket is connected before Jane writes.
        String ping = self.lastPing();
        openApp();
        waitFor(() -> !ping.equals(self.lastPing()));
        jane.send(id, "Er du der?");
        waitFor(() -> "Er du der?".equals(shown(screen).getLastMessage().getMessageText()));
        // a second socket's copy would follow within milliseconds
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Each message is there once on screen. The backend also holds two, so nothing was added
        // twice.
        assertEquals(2, shown(screen).getMessages().size());
        assertEquals(2, backend.store().messages(id).size());
    }

    /** Read on another device, read here, then a new message: the badge follows. */
    @Test
    public void theBadgeCountsTheConversationsWithUnreadMessages() throws Exception {
        learner();
        self.connect();
        Peer jane = Peer.signIn("jane.doe").connect();
        int janes = jane.conversationWith(me);
        jane.send(janes, "Hi");
        Peer bob = Peer.signIn("bob.smith").connect();
        int bobs = bob.conversationWith(me);
        bob.send(bobs, "Hey");
        // Bob's conversation is read on the learner's other socket, so only Jane's is unread and
        // the badge shows "1".
        self.emit("conversation:seen", conversationUser(bobs, me));
        waitFor(() -> bob.push("conversation:seen") != null);
        final ActivityController<TabsActivity> tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup();
        waitFor(() -> badge(tabs.get()).equals("1"));

        tabs.pause().stop();
        // Opening and closing Jane's conversation while the tabs are stopped reads it; the badge
        // must follow on return.
        openConversation(janes, 0).pause().stop().destroy();
        tabs.restart().resume();
        // With no unread conversation the badge is empty, not "0".
        assertEquals("", badge(tabs.get()));

        bob.send(bobs, "Still there?");
        waitFor(() -> badge(tabs.get()).equals("1"));
    }

    /** Deleted while its first page of messages is loading, a conversation gets no page. */
    @Test
    public void aConversationDeletedWhileItsMessagesLoadGetsNoPage() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        jane.send(id, "Hi!");
        startApp("learner");
        Messaging messaging = Messaging.getInstance();
        messaging.getConversations();
        waitFor(() -> messaging.getConversationFromDisplayedConversation(id) != null);

        // The message page is asked for and the conversation deleted before that page answers.
        messaging.getMessages(messaging.getConversationFromDisplayedConversation(id));
        messaging.deleteConversation(id);
        settle();
        // The late page must not bring the deleted conversation back.
        assertNull(messaging.getConversationFromAllConversations(id));
    }
}
