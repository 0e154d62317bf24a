/*
 * Tests the sign-in screen: the "signin.account" system property names the account a Facebook or
 * Google sign-in yields, a button tap runs the sign-in against the test backend, and nextScreen
 * checks which activity starts next. The launcher is then built from that intent so its routing
 * can be checked, driven by the onboarding state in SharedPreferenceHelper. The session cookie the
 * app holds is compared with the user the backend binds to it.
 */
package app.obdario.com.components.connection;

import android.content.Intent;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.api.API;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ConnectionActivityTest extends AppTestCase {

    /**
     * System properties last for the whole JVM, so clearing this one keeps a test's account from
     * leaking into the next test.
     */
    @After
    public void defaultAccount() {
        System.clearProperty("signin.account");
    }

    @Test
    public void facebookSignUpGoesToFirstOnboardingStep() throws Exception {
        // The name has no account yet, so the sign-in must create one under the key
        // "facebook:new.learner" and bind the app's session to it.
        System.setProperty("signin.account", "new.learner");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_facebook_button).performClick();

        Intent launcher = nextScreen(LauncherActivity.class);
        Integer userId = backend.store().userId("facebook:new.learner");
        assertNotNull(userId);
        assertEquals(userId, backend.store().userForSession(appSession()));
        // The launcher is built from the intent the connection screen started; its own next screen
        // shows where a new account is routed.
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextScreen(SelectLearningLanguageActivity.class);
    }

    @Test
    public void googleSignInOfOnboardedAccountGoesToTabs() throws Exception {
        // The Google account is created with both languages before the app signs in, and the
        // launcher then routes it to the tabs with onboarding state 7 stored.
        Peer.signInWithGoogle("done.learner").learns(ENGLISH).speaks(FRENCH);
        System.setProperty("signin.account", "done.learner");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_google_button).performClick();

        Intent launcher = nextScreen(LauncherActivity.class);
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextScreen(TabsActivity.class);
        assertEquals(7, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));
    }

    /** A sign-in that the server refuses (401, with no body) is told, and the screen stays. */
    @Test
    public void refusedSignInIsToldAndTheScreenStays() throws Exception {
        // With an empty account name the sign-in must fail; the toast is awaited because the
        // answer comes back asynchronously.
        System.setProperty("signin.account", "");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_google_button).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sign-in failed, please try again", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue as it is; null means the screen started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(SharedPreferenceHelper.getInstance().getBoolean("isConnected"));
    }

    /**
     * Signing in again after a log-out answers "signin": the same user under a new session, and
     * the onboarding step reached is kept. The same name through Google is another account.
     */
    @Test
    public void repeatSignInKeepsOnboardingStep() throws Exception {
        signIn("returning");
        String firstSession = appSession();
        // State 3, isConnected false and a removed cookie make up a log-out that keeps onboarding
        // progress, which the second sign-in must not reset.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 3);
        SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
        API.getInstance(context()).removeSessionCookie();

        signIn("returning");

        Integer userId = backend.store().userId("facebook:returning");
        assertNotEquals(firstSession, appSession());
        assertEquals(userId, backend.store().userForSession(appSession()));
        assertEquals(3, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));

        // The same name through Google creates a fresh account: the onboarding state drops back to
        // 1 and the new session maps to a different user id.
        API.getInstance(context()).googleSignIn("returning");
        waitFor(() -> SharedPreferenceHelper.getInstance().getInt("onboarding:state") == 1);
        assertNotEquals(userId, backend.store().userForSession(appSession()));
    }
}
