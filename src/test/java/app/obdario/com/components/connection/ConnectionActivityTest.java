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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class ConnectionActivityTest extends AppTestCase {

    @After
    public void defaultAccount() {
        System.clearProperty("signin.account");
    }

    @Test
    public void facebookSignUpGoesToFirstOnboardingStep() throws Exception {
        System.setProperty("signin.account", "new.learner");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_facebook_button).performClick();

        Intent launcher = nextScreen(LauncherActivity.class);
        Integer userId = backend.store().userId("facebook:new.learner");
        assertNotNull(userId);
        assertEquals(userId, backend.store().userForSession(appSession()));
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextScreen(SelectLearningLanguageActivity.class);
    }

    @Test
    public void googleSignInOfOnboardedAccountGoesToTabs() throws Exception {
        Peer.signInWithGoogle("done.learner").learns(ENGLISH).speaks(FRENCH);
        System.setProperty("signin.account", "done.learner");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_google_button).performClick();

        Intent launcher = nextScreen(LauncherActivity.class);
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextScreen(TabsActivity.class);
        assertEquals(7, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));
    }

    /**
     * Signing in again after a log-out answers "signin": the same user under a new session, and
     * the onboarding step reached is kept. The same name through Google is another account.
     */
    @Test
    public void repeatSignInKeepsOnboardingStep() throws Exception {
        signIn("returning");
        String firstSession = appSession();
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 3);
        SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
        API.getInstance(context()).removeSessionCookie();

        signIn("returning");

        Integer userId = backend.store().userId("facebook:returning");
        assertNotEquals(firstSession, appSession());
        assertEquals(userId, backend.store().userForSession(appSession()));
        assertEquals(3, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));

        API.getInstance(context()).googleSignIn("returning");
        waitFor(() -> SharedPreferenceHelper.getInstance().getInt("onboarding:state") == 1);
        assertNotEquals(userId, backend.store().userForSession(appSession()));
    }
}
