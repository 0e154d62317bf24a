/*
 * Checks the profile tab. It must show the signed-in user's name and picture and open the user's
 * own profile screen. Logging out must clear the stored session, account, cached conversations and
 * pending requests, close the socket and lead to the connection screen. Signing in from there must
 * give a new session for the same user. The socket's state is read through appSocket, which
 * reaches the private socket field of Socket by reflection.
 */
package app.obdario.com.components.tabs.profile;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.UserProfile.UserProfileActivity;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Messaging;
import app.obdario.com.services.Socket;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileFragmentTest extends AppTestCase {

    @Test
    public void showsOwnNameAndPictureAndOpensOwnProfile() throws Exception {
        int learner = signInLearner("nina");
        TabsActivity tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);

        TextView name = (TextView) tabs.findViewById(R.id.settings_text_username);
        ImageView picture = (ImageView) tabs.findViewById(R.id.settings_image);
        waitFor(() -> "nina".equals(name.getText().toString()));
        // Glide shows a GlideDrawable only once the picture at the user's URL has loaded.
        waitFor(() -> picture.getDrawable() instanceof GlideDrawable);

        tabs.findViewById(R.id.profile_view_my_profile_layout).performClick();
        Intent own = nextScreen(UserProfileActivity.class);
        // USER_ID defaults to 0 here, so a missing extra fails the comparison with the learner's
        // id.
        assertEquals(learner, own.getIntExtra("USER_ID", 0));
        // The profile screen is built from the captured intent, so it loads the same user.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, own).setup().get();
        TextView profileName = (TextView) profile.findViewById(R.id.user_profile_username_text);
        waitFor(() -> "nina".equals(profileName.getText().toString()));
    }

    @Test
    public void logOutDropsSessionAndCachesAndSigningInAgainWorks() throws Exception {
        // The sign-in stand-in signs in as "learner" again.
        int learner = signInLearner("learner");
        Peer bob = Peer.signIn("bob");
        bob.requestFriend(learner);
        int conversation = bob.conversationWith(learner);
        // One friend request and one message give the caches something to drop: one conversation
        // and one pending request.
        bob.connect().send(conversation, "Hi there");
        TabsActivity tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);
        waitFor(() -> appSocket().connected() && Messaging.getInstance().getConversations().size() == 1
                && FriendRequests.getInstance().getPendingFriendRequestsCount() == 1);
        // Kept to show that signing in again yields a different session.
        String firstSession = appSession();

        tabs.findViewById(R.id.profile_log_out_layout).performClick();

        // These checks run right after the click, so the clearing must already have happened; only
        // the socket's disconnection is waited for.
        assertFalse(SharedPreferenceHelper.getInstance().getBoolean("isConnected"));
        assertEquals("", appSession());
        assertNull(Account.getInstance().getCurrentUser());
        assertTrue(Messaging.getInstance().getConversations().isEmpty());
        assertEquals(0, FriendRequests.getInstance().getPendingFriendRequestsCount());
        waitFor(() -> !appSocket().connected());
        ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class,
                nextScreen(ConnectionActivity.class)).setup().get();

        // Signing in again starts the launcher, built here from the intent the connection screen
        // sent, which then routes to the tabs.
        connection.findViewById(R.id.connection_facebook_button).performClick();
        Robolectric.buildActivity(LauncherActivity.class, nextScreen(LauncherActivity.class)).setup();
        nextScreen(TabsActivity.class);
        assertEquals(learner, (int) Account.getInstance().getCurrentUser().getId());
        // Same user id, but a new session value.
        assertNotEquals(firstSession, appSession());
        // The pending request count returns to 1 only by being fetched again, since logout emptied
        // it.
        waitFor(() -> appSocket().connected() && FriendRequests.getInstance().getPendingFriendRequestsCount() == 1);
    }

    /** The app's socket.io socket, which Socket keeps to itself. */
    private static io.socket.client.Socket appSocket() throws Exception {
        // getDeclaredField finds only fields declared on Socket itself, and setAccessible lets the
        // private one be read. A renamed field would make this throw NoSuchFieldException.
        Field socket = Socket.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (io.socket.client.Socket) socket.get(Socket.getInstance());
    }
}
