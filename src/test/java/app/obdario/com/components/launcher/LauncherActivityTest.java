/*
 * Checks where the launcher sends the user, depending on the saved session. With no session it
 * opens the connection screen, and a known saved cookie restores the signed-in user after the
 * singletons are reset. An unknown cookie gives one connection error and the connection screen on
 * each launch. The notification entry forwards its conversation id, and a fresh sign-in replaces a
 * dead cookie. saveSession writes the cookie to preferences before resetSingletons, so the fresh
 * API reads it.
 */
package app.obdario.com.components.launcher;

import android.content.Context;
import android.content.Intent;

import app.obdario.com.AppTestCase;
import app.obdario.com.api.API;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.conversation.ConversationFragment;
import app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageActivity;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.connectionEvents.ErrorConnectionEvent;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void withoutSavedSessionOpensConnection() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // No session was saved, so the first activity started is the connection screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reopenedAppStaysSignedIn() throws Exception {
        signIn("back.again");
        // The backend's id for this account, used to match the restored user.
        final int userId = backend.store().userId("facebook:back.again");
        // Recorded before the restart so the wait below can see it change.
        final String lastPing = backend.store().user(userId).get("lastPing").getAsString();
        resetSingletons(); // the app is reopened: a fresh API restores the cookie from preferences

        Robolectric.buildActivity(LauncherActivity.class).setup();

        // The restored user is sent on to onboarding's first step rather than back to the
        // connection screen.
        assertEquals(SelectLearningLanguageActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(userId, (int) Account.getInstance().getCurrentUser().getId());
        // only a socket bound to the user on the stand-in side moves its lastPing
        waitFor(() -> !lastPing.equals(backend.store().user(userId).get("lastPing").getAsString()));
        // Nothing further was started, so the launcher opened one screen only.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Opened again after it was closed, the app opens the connection screen once. */
    @Test
    public void unknownSavedSessionOpensConnection() throws Exception {
        saveSession("forgotten");
        // Together with the saved cookie, this sets up a launch that starts out marked as
        // connected.
        SharedPreferenceHelper.getInstance().putBoolean("isConnected", true);
        resetSingletons();
        final List<ErrorConnectionEvent> errors = new ArrayList<>();
        // A listener on the app's Otto bus collects every connection error posted while the
        // launchers run.
        EventBus.getInstance().register(new Object() {
            @Subscribe
            public void onConnectionError(ErrorConnectionEvent event) {
                errors.add(event);
            }
        });

        ActivityController<LauncherActivity> closed = Robolectric.buildActivity(LauncherActivity.class).setup();

        assertEquals(ConnectionActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Exactly one error for one launch.
        assertEquals(1, errors.size());
        assertNull(Account.getInstance().getCurrentUser());

        // The first launcher goes through pause, stop and destroy, so the second launch runs as
        // the app opened again after closing; the error count must grow by one, not two.
        closed.pause().stop().destroy();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(ConnectionActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(2, errors.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A notification's entry screen opens the conversation it names. */
    @Test
    public void notificationEntryOpensItsConversation() throws Exception {
        signInLearner("reader");

        // 42 is the conversation id carried by the notification's intent.
        Robolectric.buildActivity(LauncherNotificationActivity.class, LauncherNotificationActivity.newIntent(context(), 42)).setup();

        Intent next = nextScreen(ConversationActivity.class);
        // The boxed extra is compared with the Integer 42 by equals, so it must come back as an
        // Integer.
        assertEquals(42, next.getSerializableExtra(ConversationFragment.CONVERSATION_ID));
    }

    /** Signing in again replaces the dead restored cookie: the next calls go out as the new user. */
    @Test
    public void signInAfterUnknownSessionUsesTheNewOne() throws Exception {
        saveSession("forgotten");
        resetSingletons();

        // Signs in as a new account while the forgotten cookie is still in place.
        API.getInstance(context()).facebookSignIn("fresh.start");
        // The session in use must move off the dead cookie before the user is loaded.
        waitFor(() -> !"forgotten".equals(appSession()));
        final List<User> users = new ArrayList<>();
        // initializeUser hands the loaded user to the callback, and the list collects it for the
        // wait.
        Account.getInstance().initializeUser(users::add);

        waitFor(() -> !users.isEmpty());
        // The loaded user is the new account, so the call went out with the new session.
        assertEquals(backend.store().userId("facebook:fresh.start"), users.get(0).getId());
    }

    private static void saveSession(String session) {
        // commit writes synchronously, so the value is in the preferences before the singletons
        // are reset and read it back.
        context().getSharedPreferences("com.example.app", Context.MODE_PRIVATE).edit().putString("jsessionid", session).commit();
    }
}
