/*
 * Checks the analytics hits that screens send, always by reading the newest entry of the default
 * tracker's list of sent hits. One test only opens the launcher and expects its screen view. The
 * other signs in a peer and then the app's user, opens the app, opens a conversation with the peer
 * and sends a message, expecting a message event.
 */
package app.obdario.com;

import android.widget.EditText;

import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.launcher.LauncherActivity;

import com.google.android.gms.analytics.HitBuilders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Analytics: the hits the screens build go through the Play services stand-in, which keeps them. */
public class ObdarioApplicationTest extends AppTestCase {

    /**
     * The newest hit is the last in the list; with no hit sent yet, get(-1) throws.
     */
    private static Map<String, String> lastHit() {
        List<Map<String, String>> hits = ObdarioApplication.getDefaultTracker().getSentHits();
        return hits.get(hits.size() - 1);
    }

    @Test
    public void openingAScreenSendsItsScreenView() {
        Robolectric.buildActivity(LauncherActivity.class).setup();

        assertEquals("screenview", lastHit().get(HitBuilders.HIT_TYPE));
        assertEquals("Launcher", lastHit().get(HitBuilders.SCREEN_NAME));
    }

    @Test
    public void sendingAMessageSendsTheEvent() throws Exception {
        // The peer signs in first so that its account, and so anna.id, exists before the
        // conversation screen is built with it.
        Peer anna = Peer.signIn("anna.berg");
        signIn("learner");
        openApp();
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.newIntent(context(), 0, anna.id)).setup();
        ConversationActivity conversation = controller.get();
        // The click would do nothing while the send button has no listener, so the main looper
        // runs until the screen has set one.
        waitFor(() -> shadowOf(conversation.findViewById(R.id.conversation_send_button)).getOnClickListener() != null);

        ((EditText) conversation.findViewById(R.id.conversation_message_text)).setText("Hallo Anna");
        conversation.findViewById(R.id.conversation_send_button).performClick();

        assertEquals("event", lastHit().get(HitBuilders.HIT_TYPE));
        assertEquals("Messages", lastHit().get(HitBuilders.CATEGORY));
        assertEquals("Create", lastHit().get(HitBuilders.ACTION));
        // The screen is taken through its whole lifecycle, so that it ends within this test.
        controller.pause().stop().destroy();
    }
}
