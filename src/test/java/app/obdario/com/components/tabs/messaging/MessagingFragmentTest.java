/*
 * Drives the messaging tab against the backend with eleven peers. Each peer opens a conversation
 * with the learner and sends one message, so the newest conversation comes first. The first page
 * is expected to hold ten rows. A new message then moves one conversation to the top, and
 * scrolling fetches the rest; the service's order must then match the locally kept newestFirst
 * list. The unread badge is checked last.
 */
package app.obdario.com.components.tabs.messaging;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationTestCase;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Conversation;
import app.obdario.com.services.Messaging;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MessagingFragmentTest extends ConversationTestCase {

    /**
     * Eleven peers write in turn; the learner has read the sixth conversation on another device.
     * The second moves up with a new message before the next page, which must follow on from the
     * oldest listed conversation all the same.
     */
    @Test
    public void listsNewestFirstLoadsMoreOnScrollAndCountsUnreadConversations() throws Exception {
        learner();
        self.connect();
        List<Integer> newestFirst = new ArrayList<>();
        List<Peer> peers = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            peers.add(Peer.signIn("peer" + i).connect());
            // Each new conversation is inserted at index 0, so newestFirst ends with peer10's
            // conversation first and peer0's last.
            newestFirst.add(0, peers.get(i).conversationWith(me));
            peers.get(i).send(newestFirst.get(0), "hello " + i);
        }
        // Index 5 holds peer5's conversation, as 10 - 5 = 5. The app's own user marks it seen, and
        // the later check for peer5's conversation:seen push confirms the backend applied it
        // before the app starts.
        self.emit("conversation:seen", conversationUser(newestFirst.get(5), me));
        waitFor(() -> peers.get(5).push("conversation:seen") != null);

        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup().get();
        final RecyclerView list = (RecyclerView) tabs.findViewById(R.id.messaging_recycler_view);
        // Ten rows means only the first page is shown, and peer0's conversation is not yet listed.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Peer10", ((TextView) list.getChildAt(0).findViewById(R.id.messaging_text_title)).getText().toString());
        // Index 9 holds peer1's conversation (10 - 9 = 1), the oldest one shown. Moving it to the
        // front mirrors the reorder that peer1's new message should cause.
        final int moved = newestFirst.remove(9);
        newestFirst.add(0, moved);
        peers.get(1).send(moved, "me again");
        waitFor(() -> Messaging.getInstance().getConversations().get(0).getId() == moved);

        // Scrolling to the last shown row asks for the next page. That page must bring only
        // peer0's conversation, giving 11 rows with no duplicate of the moved one.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        List<Integer> listed = new ArrayList<>();
        for (Conversation conversation : Messaging.getInstance().getConversations()) listed.add(conversation.getId());
        assertEquals(newestFirst, listed);
        // Eleven conversations with one seen leaves 10 unread.
        assertEquals("10", badge(tabs));
    }
}
