package app.obdario.com.components.conversation;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.Conversation;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app signed in as "learner" with its socket connected, and other users acting through the
 * stand-in as Peers.
 */
public abstract class ConversationTestCase extends AppTestCase {

    /** Another device of the app's own user. */
    protected Peer self;
    /**
     * The user id of "learner", which is the app's own user.
     */
    protected int me;

    /** The app's user "learner", made with its languages through a session of its own. */
    protected void learner() throws Exception {
        self = Peer.signIn("learner").learns(GERMAN).speaks(ENGLISH);
        me = self.id;
    }

    /** Opens a conversation as a tap on its row does, or with id 0 as "send message" to a user does. */
    protected ActivityController<ConversationActivity> openConversation(int conversationId, int userId) throws Exception {
        // This intent, with conversation id 0, is the one used when a user is opened by id.
        Intent intent = ConversationActivity.newIntent(context(), 0, userId);
        if (conversationId != 0) {
            // A real conversation id goes the way a tapped row does, and the intent it starts
            // replaces the one above.
            ConversationActivity.goToConversation(launcher, conversationId);
            intent = nextScreen();
        }
        final ActivityController<ConversationActivity> screen =
                Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        // The hidden spinner marks the end of loading in both cases.
        waitFor(() -> screen.get().findViewById(R.id.conversation_spinner).getVisibility() == View.GONE);
        return screen;
    }

    /** The texts of every TextView under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike the profile test's helper, this one keeps empty texts.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The payload of conversation:seen and the writing events. */
    protected static String conversationUser(int conversationId, int userId) {
        return "{\"conversationId\": " + conversationId + ", \"userId\": " + userId + "}";
    }

    /** The count on the Messages tab, or "" while it is hidden. */
    protected static String badge(TabsActivity tabs) {
        View tab = ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(TabsActivity.MESSAGING_FRAGMENT_POSITION).getCustomView();
        // A hidden badge gives "" rather than the stale count.
        return tab.findViewById(R.id.notification_layout_tab).getVisibility() != View.VISIBLE ? ""
                : ((TextView) tab.findViewById(R.id.notification_text_tab)).getText().toString();
    }

    /** The conversation the screen shows. */
    protected static Conversation shown(ConversationActivity activity) throws Exception {
        // The conversation is read by reflection from the field named "conversation". Renaming
        // that field in ConversationFragment breaks every test that uses shown.
        Field field = ConversationFragment.class.getDeclaredField("conversation");
        field.setAccessible(true);
        return (Conversation) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
