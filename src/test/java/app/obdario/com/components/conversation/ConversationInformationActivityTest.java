/*
 * Checks the conversation details screen, opened from the information menu item of an open
 * conversation: it must show the peer's name and languages, and deleting the conversation must
 * return to the tabs and drop it from both the app's list and the backend's list until a new
 * message brings it back. The rows view is kept from the tabs so the same adapter is watched
 * before and after the delete, and listed reads the backend side through the learner's own Peer
 * session.
 */
package app.obdario.com.components.conversation;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.conversationInformation.ConversationInformationActivity;
import app.obdario.com.components.tabs.TabsActivity;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationInformationActivityTest extends ConversationTestCase {

    @Test
    public void showsThePeersLanguagesAndHidesTheConversationUntilANewMessage() throws Exception {
        learner();
        Peer jane = Peer.signIn("jane.doe").connect();
        // Jane both speaks Spanish and learns French, and the details must list both; contains is
        // used, so their order does not matter.
        jane.speaks(SPANISH).learns(FRENCH);
        int id = jane.conversationWith(me);
        jane.send(id, "Hola");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, startApp("learner")).setup().get();
        final RecyclerView rows = (RecyclerView) tabs.findViewById(R.id.messaging_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        ConversationActivity screen = openConversation(id, 0).get();

        shadowOf(screen).clickMenuItem(R.id.action_information);
        ConversationInformationActivity details = Robolectric.buildActivity(
                ConversationInformationActivity.class, nextScreen()).setup().get();
        assertEquals("Jane Doe", ((TextView) details.findViewById(R.id.short_user_display_username)).getText().toString());
        List<String> languages = texts(details.findViewById(R.id.short_user_languages_flow_layout));
        assertTrue(languages.toString(), languages.contains("Spanish") && languages.contains("French"));

        details.findViewById(R.id.conversation_information_fragment_delete_conversation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete must start TabsActivity.
        assertEquals(TabsActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The wait needs both sides empty: the app's adapter and the backend's list for the
        // learner.
        waitFor(() -> rows.getAdapter().getItemCount() == 0 && listed().isEmpty());

        // A new message must bring back exactly this conversation, in the app's list and as the
        // single id on the backend.
        jane.send(id, "Sigues ahi?");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(id), listed());
    }

    /** The conversation ids the stand-in lists for the learner. */
    private List<Integer> listed() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // The request runs as the learner's Peer session, so this is the list the backend gives
        // the learner.
        for (JsonElement conversation : self.call("GET", "conversations/", null).getAsJsonArray()) {
            ids.add(conversation.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
