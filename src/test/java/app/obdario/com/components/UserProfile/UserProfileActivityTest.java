/*
 * Drives the user profile screen under Robolectric against the test backend, with Peer sessions
 * setting up other users and their relation to the app's signed-in user before each profile opens.
 * Each test starts the app, reads the app user's id from the backend store, builds the relation
 * through Peer API calls, then opens the profile through open, which waits until the loaded data
 * has made the scroll view visible. Assertions read views through text and texts, and after each
 * menu action the test checks the relation value the store holds, so screen and server are
 * compared step by step.
 */
package app.obdario.com.components.UserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.search.SocialTestCase;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends SocialTestCase {

    /** A buddy's profile: details, languages, interests; then message, unfriend and block. */
    @Test
    public void profileShowsDetailsThenMessagesRemovesAndBlocks() throws Exception {
        // The chain fills each field the screen is checked for: gender "2" must show the female
        // icon, interests "{1, 2}" must show Music and Movies, and turns(30, -1) must show the age
        // "30".
        Peer wendy = Peer.signIn("wendy.wood").speaks(FRENCH).learns(SPANISH).set("gender", "2")
                .set("country", "France").set("description", "Cellist").set("interests", "{1, 2}").turns(30, -1);
        wendy.call("PUT", "account/languages/set-level/", "{\"languageLevels\": [{\"id\": 4, \"level\": 3}]}");
        TabsActivity tabs = startApp("profiler", SPANISH).get();
        int me = backend.store().userId("facebook:profiler");
        // Friendship takes two steps: wendy sends a request, and the profiler's own session
        // accepts it by the id requestFriend returns; only after that is the add button expected
        // to be GONE.
        Peer.signIn("profiler").call("PUT", "friend-requests/accept/" + wendy.requestFriend(me) + "/", null);

        UserProfileActivity profile = open(tabs, wendy.id);
        assertEquals("wendy.wood", text(profile, R.id.user_profile_username_text));
        assertEquals("30", text(profile, R.id.user_profile_age_text));
        assertEquals("France", text(profile, R.id.user_profile_nationality));
        assertEquals("Cellist", text(profile, R.id.user_profile_description));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.user_profile_gender_female_image).getVisibility());
        assertEquals("[French, Spanish]", texts(profile.findViewById(R.id.user_profile_languages_flow_layout)).toString());
        assertEquals("[Music, Movies]", texts(profile.findViewById(R.id.user_profile_interests_flow_layout)).toString());
        // The button is kept in a variable because the same view is expected to come back, visible
        // and relabelled, after the unfriend.
        Button add = (Button) profile.findViewById(R.id.user_profile_add_as_buddy_button);
        assertEquals(View.GONE, add.getVisibility());

        // The click only starts the conversation screen; the conversation exists in the store once
        // that started screen has reached the backend, which is why the count is awaited rather
        // than asserted.
        profile.findViewById(R.id.user_profile_send_message_button).performClick();
        Intent conversation = shadowOf(profile).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        start(conversation);
        waitFor(() -> backend.store().conversationIds().size() == 1);

        // After the removal the add button returns with "Add friend" and the store holds 4 for the
        // pair; after the block below it holds 3 and the whole button layout is hidden.
        choose(profile, R.id.user_profile_menu_remove_friend);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(4, backend.store().relationState(me, wendy.id));
        assertEquals("Add friend", add.getText().toString());

        choose(profile, R.id.user_profile_menu_block_user);
        waitFor(() -> profile.findViewById(R.id.user_profile_button_layout).getVisibility() == View.GONE);
        assertEquals(3, backend.store().relationState(me, wendy.id));
    }

    /** The buttons follow the relation the stand-in gives: request received, blocked, oneself. */
    @Test
    public void buttonsFollowTheRelationState() throws Exception {
        TabsActivity tabs = startApp("viewer", SPANISH).get();
        int me = backend.store().userId("facebook:viewer");
        // Ben's request to the viewer is left unanswered, so his profile must label the add button
        // "Request Pending" and keep the button layout visible.
        Peer.signIn("ben").requestFriend(me);
        Peer cara = Peer.signIn("cara");
        // The viewer blocks cara through its own session, so cara's profile must hide its button
        // layout.
        Peer.signIn("viewer").call("POST", "users/" + cara.id + "/block/", "{}");

        UserProfileActivity ben = open(tabs, backend.store().userId("facebook:ben"));
        assertEquals("Request Pending", text(ben, R.id.user_profile_add_as_buddy_button));
        assertEquals(View.VISIBLE, ben.findViewById(R.id.user_profile_button_layout).getVisibility());
        assertEquals(View.GONE, open(tabs, cara.id).findViewById(R.id.user_profile_button_layout).getVisibility());
        // On the viewer's own profile the buttons and both the connected and not-connected layouts
        // are hidden.
        UserProfileActivity own = open(tabs, me);
        assertEquals(View.GONE, own.findViewById(R.id.user_profile_button_layout).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.user_profile_connected_layout).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.user_profile_not_connected_layout).getVisibility());
    }

    /**
     * The stand-in holds the lookup back while the profile is told of an update and then left:
     * neither the update nor the late answer touches the screen that is gone.
     */
    @Test
    public void aProfileUpdatedAndLeftBeforeItLoadsStaysQuiet() throws Exception {
        startApp("viewer", SPANISH);
        int ben = Peer.signIn("ben").id;
        // The profile is set up, sent the update and torn down all while this block holds the
        // store's monitor, so the backend cannot answer the lookup until the screen is already
        // destroyed.
        synchronized (backend.store()) {
            ActivityController<UserProfileActivity> profile =
                    Robolectric.buildActivity(UserProfileActivity.class, UserProfileActivity.newIntent(context(), ben)).setup();
            EventBus.getInstance().post(new UserUpdatedEvent());
            profile.pause().stop().destroy();
        }
        // settle lets the held-back answer and any queued work run after the destroy; the test
        // passes if none of it fails on the dead screen.
        settle();
    }

    private static UserProfileActivity open(TabsActivity tabs, int userId) throws Exception {
        UserProfileActivity profile = start(UserProfileActivity.newIntent(tabs, userId));
        // A visible scroll view is the sign the profile data has arrived; callers read fields only
        // after open returns.
        waitFor(() -> profile.findViewById(R.id.user_profile_scroll_view).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Opens the profile's menu, picks the item and confirms the dialog it opens. */
    private static void choose(UserProfileActivity profile, int item) {
        profile.findViewById(R.id.user_profile_fragment_popup_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called through the shadow instead of tapping a drawn menu; the item id
        // must exist in the menu or findItem returns null and the click fails.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(UserProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the texts in ConversationTestCase, TextViews with empty text are skipped, so blank
     * views inside a flow layout do not show up; the depth-first walk keeps layout order, e.g.
     * "[French, Spanish]".
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
