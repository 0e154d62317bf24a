package app.obdario.com.components.connection;

import android.content.Context;
import android.content.Intent;

import app.obdario.com.AppTestCase;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

        Intent launcher = nextStartedActivity(LauncherActivity.class);
        Integer userId = backend.store().userId("facebook:new.learner");
        assertNotNull(userId);
        assertEquals(userId, backend.store().userForSession(savedSession()));
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextStartedActivity(SelectLearningLanguageActivity.class);
    }

    @Test
    public void googleSignInOfOnboardedAccountGoesToTabs() throws Exception {
        String cookie = signInThroughBackend("auth/google/callback-mobile/?code=done.learner");
        put("account/languages/learning/", "{\"learningLanguageIds\":[1]}", cookie);
        put("account/languages/native/", "{\"nativeLanguageIds\":[2]}", cookie);
        System.setProperty("signin.account", "done.learner");
        ConnectionActivity connection = Robolectric.setupActivity(ConnectionActivity.class);

        connection.findViewById(R.id.connection_google_button).performClick();

        Intent launcher = nextStartedActivity(LauncherActivity.class);
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        nextStartedActivity(TabsActivity.class);
        assertEquals(7, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));
    }

    /**
     * Signing in again after a log-out answers "signin": the same user under a new session, and
     * the onboarding step reached is kept. The same name through Google is another account.
     */
    @Test
    public void repeatSignInKeepsOnboardingStep() throws Exception {
        signIn("returning");
        String firstSession = savedSession();
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 3);
        SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
        API.getInstance(context()).removeSessionCookie();

        signIn("returning");

        Integer userId = backend.store().userId("facebook:returning");
        assertNotEquals(firstSession, savedSession());
        assertEquals(userId, backend.store().userForSession(savedSession()));
        assertEquals(3, SharedPreferenceHelper.getInstance().getInt("onboarding:state"));

        API.getInstance(context()).googleSignIn("returning");
        waitFor(() -> SharedPreferenceHelper.getInstance().getInt("onboarding:state") == 1);
        assertNotEquals(userId, backend.store().userForSession(savedSession()));
    }

    /** Waits for the app to start an activity and checks that it is the given one. */
    private static Intent nextStartedActivity(Class<?> activity) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String savedSession() {
        return context().getSharedPreferences("com.example.app", Context.MODE_PRIVATE).getString("jsessionid", null);
    }

    /** Signs in with the stand-in's own REST API, as another device would, and gives its cookie. */
    private static String signInThroughBackend(String path) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + path).openConnection();
        assertEquals(200, request.getResponseCode());
        return request.getHeaderField("Set-Cookie").split(";")[0];
    }

    private static void put(String path, String json, String cookie) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + path).openConnection();
        request.setRequestMethod("PUT");
        request.setRequestProperty("Cookie", cookie);
        request.setRequestProperty("Content-Type", "application/json");
        request.setDoOutput(true);
        try (OutputStream body = request.getOutputStream()) {
            body.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, request.getResponseCode());
    }
}
