/*
 * Tests the conversation screen end to end: ConversationTestCase supplies the learner account,
 * openConversation and shown, while Peer sessions for other users send messages, emit socket
 * events and record the pushes they receive. Each test creates users and conversations on the test
 * backend, starts the app as "learner", opens the screen, then waits with waitFor for asynchronous
 * effects, either on the screen, read through shown, row, footer and marked, or in the backend
 * store and the Peers' push lists. Message positions are fixed by the send order in each test's
 * setup.
 */
package app.obdario.com.components.conversation;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.conversationInformation.ConversationInformationActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;
import app.obdario.com.services.Messaging;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone's density: the list's fixed 1100 px then holds fewer rows than a page of messages. */
@Config(qualifiers = "xxhdpi")
public class ConversationActivityTest extends ConversationTestCase {

    /** "Send message" on a profile: the one-on-one conversation is made on the stand-in and shown. */
    @Test
    public void startingFromAUserCreatesTheOneOnOneConversation() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe");
        startApp("learner");

        // Conversation id 0 with jane's user id takes the "send message" route, so the screen must
        // create the conversation; the checks then require that its id is the one jane sees and
        // the only one stored.
        ConversationActivity screen = openConversation(0, jane.id).get();

        int id = shown(screen).getId();
        assertEquals(id, jane.conversationWith(me));
        assertEquals(1, backend.store().conversationIds().size());
        assertEquals("Jane Doe", ((TextView) screen.findViewById(R.id.toolbar_text_title)).getText().toString());
    }

    /**
     * While the conversation with a user is not loaded (here the stand-in knows no such user), a
     * message in another conversation and a tap on the details leave the screen as it is.
     */
    @Test
    public void aConversationNotLoadedIgnoresOtherMessagesAndTheDetails() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        startApp("learner");
        // Built directly rather than through openConversation, which would wait for the spinner to
        // hide; this conversation never loads.
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.newIntent(context(), 0, 9999)).setup().get();

        jane.send(id, "Hi!");
        // Waiting until Messaging holds jane's conversation ensures her message was handled before
        // the screen is checked.
        waitFor(() -> Messaging.getInstance().getConversationFromAllConversations(id) != null);
        shadowOf(screen).clickMenuItem(R.id.action_information);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shown(screen));
    }

    @Test
    public void openingAConversationLoadsItsMessagesThenOlderOnesAndMarksItSeen() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        // 25 messages is more than the first page: the screen is expected to load the latest 20
        // (message 5 to message 24), and scrolling up the remaining 5.
        for (int i = 0; i < 25; i++) jane.send(id, "message " + i);
        // TabsActivity is built from the intent startApp returns; its messaging list must show one
        // row, jane's conversation.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup().get();
        RecyclerView rows = (RecyclerView) tabs.findViewById(R.id.messaging_recycler_view);
        waitFor(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).performClick();
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, nextScreen()).setup().get();
        waitFor(() -> shown(screen).getMessages().size() == 20);
        assertEquals("message 5", shown(screen).getMessages().get(0).getMessageText());
        assertEquals("message 24", shown(screen).getLastMessage().getMessageText());
        // a new message, then a second scroll before the older page answers: it is asked for once
        jane.send(id, "message 25");
        // Message 25 makes 21 rows; after the older page the count must be 26 (21 + 5), whereas
        // the page fetched twice would give 31.
        waitFor(() -> shown(screen).getMessages().size() == 21);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.conversation_recycler_view);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 10);
        waitFor(() -> shown(screen).getMessages().size() == 26);
        // settle gives a second fetch time to land; the count still being 26 with "message 0"
        // first shows the older page was added once.
        settle();
        assertEquals(26, shown(screen).getMessages().size());
        assertEquals("message 0", shown(screen).getMessages().get(0).getMessageText());

        // Opening the conversation marks it seen: jane must get a conversation:seen push carrying
        // the learner's id, and the backend must hold a lastSeen on the first conversation user.
        waitFor(() -> jane.push("conversation:seen") != null);
        assertEquals(me, jane.push("conversation:seen").get("userId").getAsInt());
        assertTrue(jane.call("GET", "conversations/" + id + "/", null).getAsJsonObject()
                .getAsJsonArray("conversationUsers").get(0).getAsJsonObject().has("lastSeen"));
    }

    @Test
    public void aSentMessageIsAcknowledgedStoredAndPushedToThePeerOnly() throws Exception {
        learner();
        // Connecting self lets the learner's other device collect pushes, so the test can check it
        // gets no copy of the learner's own message.
        self.connect();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        jane.send(id, "Hi!");
        startApp("learner");
        ConversationActivity screen = openConversation(id, 0).get();

        ((EditText) screen.findViewById(R.id.conversation_message_text)).setText("Hello Jane");
        screen.findViewById(R.id.conversation_send_button).performClick();
        // The sent message shows at once with id 0 and gets its server id only when the backend
        // acknowledges it, hence the wait on getId.
        Message sent = shown(screen).getLastMessage();
        assertEquals("Hello Jane", sent.getMessageText());
        waitFor(() -> sent.getId() != 0);

        List<JsonObject> stored = backend.store().messages(id);
        // Index 1, because jane's "Hi!" was stored first.
        assertEquals(sent.getId(), stored.get(1).get("id").getAsInt());
        assertEquals("Hello Jane", text(stored.get(1)));
        waitFor(() -> jane.push("conversation:message:created") != null);
        assertEquals(sent.getId(), jane.push("conversation:message:created").get("id").getAsInt());
        // the learner's other device gets no copy: jane's next message reaches it, and no other
        jane.send(id, "Nice!");
        waitFor(() -> "Nice!".equals(text(self.push("conversation:message:created"))));
        // Jane's later message has already reached self, so any push of "Hello Jane" would be in
        // the list by now, and one scan is enough.
        for (JsonObject push : self.pushes) assertFalse(push.toString().contains("Hello Jane"));
    }

    @Test
    public void editingOwnAndCorrectingThePeersMessageReachThePeerAndShowTheWordDiff() throws Exception {
        learner();
        self.connect();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        self.send(id, "See you tomorow");
        jane.send(id, "I has a cat");
        startApp("learner");
        ConversationActivity screen = openConversation(id, 0).get();

        // Row 0 is the learner's own message, so tapping it opens the edit dialog; row 1 is
        // jane's, so it opens the correction dialog with another edit text id.
        answer(screen, 0, R.id.edit_message_dialog_edit_text, "See you tomorrow");
        waitFor(() -> jane.push("conversation:message:edited") != null);
        JsonObject edited = jane.push("conversation:message:edited").getAsJsonObject("data");
        assertEquals("See you tomorrow", edited.get("message").getAsString());
        assertTrue(edited.get("edited").getAsBoolean());

        answer(screen, 1, R.id.correct_message_dialog_edit_text, "I have a cat");
        waitFor(() -> jane.push("conversation:message:corrected") != null);
        JsonObject corrected = jane.push("conversation:message:corrected").getAsJsonObject("data");
        // A correction keeps jane's original text under "message" and carries the new text under
        // "correction".
        assertEquals("I has a cat", corrected.get("message").getAsString());
        assertEquals("I have a cat", corrected.get("correction").getAsString());
        assertEquals("has ", marked(screen, 1, R.id.conversation_list_item_icon_text_view_message_content));
        assertEquals("have ", marked(screen, 1, R.id.conversation_list_item_icon_text_view_message_corrected));
    }

    @Test
    public void thePeersMessagesSeenWritingAndLastPingChangeTheOpenScreen() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        jane.send(id, "Hi!");
        startApp("learner");
        // Loading the conversations puts jane's ping into the listed conversation before she pings
        // again.
        Messaging.getInstance().getConversations();
        waitFor(() -> Messaging.getInstance().getConversationFromDisplayedConversation(id) != null);
        // a ping newer than the one the list holds, which the screen asks for
        String listedPing = backend.store().user(jane.id).get("lastPing").getAsString();
        // The 5 ms pause makes the new ping's timestamp differ from the listed one, so the wait
        // below can tell them apart.
        Thread.sleep(5);
        jane.ping();
        waitFor(() -> !listedPing.equals(backend.store().user(jane.id).get("lastPing").getAsString()));
        ConversationActivity screen = openConversation(id, 0).get();

        String ping = backend.store().user(jane.id).get("lastPing").getAsString();
        // The screen asks for the peer's ping when it opens, so the peer it shows must end up with
        // the newer value, and the subtitle appears in the online green.
        waitFor(() -> DateHelper.getDateFromDatabaseString(ping).equals(shown(screen).getPeer().getLastPing()));
        TextView subtitle = (TextView) screen.findViewById(R.id.toolbar_text_subtitle);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        assertEquals(ContextCompat.getColor(screen, R.color.online_green), subtitle.getCurrentTextColor());

        String janeHere = conversationUser(id, jane.id);
        // 0 children means no seen marker yet; footer gives -1 only when the layout is missing.
        assertEquals(0, footer(screen, R.id.conversation_seen_layout));
        // Each event carries the conversationUser payload: seen adds one child to the seen layout,
        // startWriting one to the writing layout, and stopWriting takes it away again.
        jane.emit("conversation:seen", janeHere);
        waitFor(() -> footer(screen, R.id.conversation_seen_layout) == 1);
        jane.emit("conversation:startWriting", janeHere);
        waitFor(() -> footer(screen, R.id.conversation_is_writing_layout) == 1);
        jane.emit("conversation:stopWriting", janeHere);
        waitFor(() -> footer(screen, R.id.conversation_is_writing_layout) == 0);

        // Clearing jane's pushes means the conversation:seen found below can only come from the
        // new message, not from the opening earlier.
        jane.pushes.clear();
        jane.send(id, "Are you there?");
        // Row 1, because jane's "Hi!" is row 0.
        waitFor(() -> texts(row(screen, 1)).contains("Are you there?"));
        waitFor(() -> jane.push("conversation:seen") != null);
        assertEquals(me, jane.push("conversation:seen").get("userId").getAsInt());
    }

    /** A peer's edit and correction, for messages never loaded and for the open screen. */
    @Test
    public void editsAndCorrectionsPushedByThePeerReachLoadedMessagesOnly() throws Exception {
        learner();
        self.connect();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        int hi = jane.send(id, "Hi");
        int mine = self.send(id, "I are fine");
        startApp("learner");
        Messaging.getInstance().getConversations();
        waitFor(() -> Messaging.getInstance().getConversationFromDisplayedConversation(id) != null);
        Conversation listed = Messaging.getInstance().getConversationFromDisplayedConversation(id);

        // This edit arrives before the screen opens, so the screen must load "Hi!" from what the
        // listed conversation already holds.
        jane.emit("conversation:message:edited", message(hi, id, "{\"message\": \"Hi!\", \"edited\": true}"));
        // pushes keep their order: once this one is handled, so is the edit
        jane.emit("conversation:startWriting", conversationUser(id, jane.id));
        waitFor(() -> listed.getPeer().isWriting());
        ConversationActivity screen = openConversation(id, 0).get();
        assertEquals("Hi!", shown(screen).getMessages().get(0).getMessageText());

        jane.emit("conversation:message:corrected", message(mine, id, "{\"message\": \"I are fine\", \"correction\": \"I am fine\"}"));
        waitFor(() -> shown(screen).getMessages().get(1).isCorrected());
        assertEquals("am ", marked(screen, 1, R.id.conversation_list_item_icon_text_view_message_corrected));
    }

    /** Back from the details, a message in the open conversation raises no notification. */
    @Test
    public void backFromTheDetailsTheOpenConversationStaysSilent() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        int id = jane.conversationWith(me);
        jane.send(id, "Hi");
        Peer bob = Peer.signIn("bob.smith").connect();
        int other = bob.conversationWith(me);
        bob.send(other, "Hey");
        startApp("learner");
        ActivityController<ConversationActivity> conversation = openConversation(id, 0);

        shadowOf(conversation.get()).clickMenuItem(R.id.action_information);
        ActivityController<?> details = Robolectric.buildActivity(ConversationInformationActivity.class, nextScreen());
        // The calls follow the order Android uses when one activity opens another and the user
        // comes back: conversation pauses, details start, conversation stops, then details pause,
        // conversation restarts and resumes, details stop and die; the conversation's resume thus
        // runs after the details' pause.
        conversation.pause();
        details.setup();
        conversation.stop();
        details.pause();
        conversation.restart().resume();
        details.stop().destroy();

        jane.send(id, "Still there?");
        // Two messages: "Hi" and "Still there?", both on the open screen.
        waitFor(() -> shown(conversation.get()).getMessages().size() == 2);
        // Bob's message is in another conversation and must raise the only notification, titled
        // "Bob Smith", so the open conversation raised none.
        bob.send(other, "Ping");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Bob Smith", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    /**
     * A message to a user who takes messages from buddies only, or to one who blocked the
     * learner, is neither stored nor pushed, and stays unconfirmed; the stop-writing status the
     * send is followed by still reaches the peer.
     */
    @Test
    public void aMessageToAUserWhoRefusesItIsNeitherStoredNorPushed() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").set("acceptDirectMessageFromAnyone", "false").connect();
        Peer bob = Peer.signIn("bob.smith").connect();
        // Bob blocks the learner through his own session.
        bob.call("POST", "users/" + me + "/block/", "{}");
        startApp("learner");

        // Both peers go through the same steps: each is opened by user id, as "send message" does,
        // so each gets a new conversation.
        for (Peer peer : new Peer[]{jane, bob}) {
            ConversationActivity screen = openConversation(0, peer.id).get();
            ((EditText) screen.findViewById(R.id.conversation_message_text)).setText("Hallo");
            screen.findViewById(R.id.conversation_send_button).performClick();
            // Pushes keep their order and stop-writing follows the send, so once it has arrived a
            // message push would already have come too.
            waitFor(() -> peer.push("conversation:stopWriting") != null);
            assertNull(peer.push("conversation:message:created"));
            assertTrue(backend.store().messages(shown(screen).getId()).isEmpty());
            // Id 0 means the message never got a server id.
            assertEquals(0, shown(screen).getLastMessage().getId());
        }
    }

    private static View row(ConversationActivity screen, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(R.id.conversation_recycler_view))
                .findViewHolderForAdapterPosition(position);
        // A blank View stands in for a row that is not laid out, so callers inside waitFor keep
        // polling instead of failing on null.
        return holder == null ? new View(screen) : holder.itemView;
    }

    private static int footer(ConversationActivity screen, int id) {
        View layout = screen.findViewById(id);
        // -1 tells a missing layout apart from an empty one.
        return layout == null ? -1 : ((ViewGroup) layout).getChildCount();
    }

    /** Taps a message, types into the dialog it opens and confirms. */
    private static void answer(ConversationActivity screen, int position, int editTextId, String text) {
        row(screen, position).findViewById(R.id.conversation_list_item_card_view).performClick();
        // Running the main looper here makes the dialog exist before it is read, and the second
        // run lets the confirm take effect before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editTextId)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one colored part of a message's text, once its row shows the correction. */
    private static String marked(ConversationActivity screen, int position, int id) throws Exception {
        // The corrected view appears in a row only once it shows a correction; after that the
        // given view must carry exactly one colored span.
        waitFor(() -> row(screen, position).findViewById(R.id.conversation_list_item_icon_text_view_message_corrected) != null);
        Spanned text = (Spanned) ((TextView) row(screen, position).findViewById(id)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    private static String message(int messageId, int conversationId, String data) {
        // The data string is pasted in as is, so it must itself be valid JSON for the payload to
        // parse.
        return "{\"id\": " + messageId + ", \"conversationId\": " + conversationId + ", \"data\": " + data + "}";
    }

    private static String text(JsonObject message) {
        // A null push gives null, so this can be used inside waitFor before the push has arrived.
        return message == null ? null : message.getAsJsonObject("data").get("message").getAsString();
    }
}
