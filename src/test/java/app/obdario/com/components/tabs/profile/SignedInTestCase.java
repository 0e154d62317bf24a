package app.obdario.com.components.tabs.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.engineio.client.Transport;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A learner signed in through the app and done with onboarding (learning French, native English),
 * started from the launcher. Other users act through the stand-in's own API, each with its own
 * session.
 */
public abstract class SignedInTestCase extends AppTestCase {

    protected static int signInLearner(String account) throws Exception {
        signIn(account);
        call(appSession(), "PUT", "/api/account/languages/learning/", "{\"learningLanguageIds\": [2]}");
        call(appSession(), "PUT", "/api/account/languages/native/", "{\"nativeLanguageIds\": [1]}");
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 7);
        return backend.store().userId("facebook:" + account);
    }

    /** The session the app stored at sign-in, or "". */
    protected static String appSession() {
        return context().getSharedPreferences("com.example.app", Context.MODE_PRIVATE).getString("jsessionid", "");
    }

    /** Starts the app at the launcher, follows it to the tabs and taps the given tab. */
    protected static TabsActivity openTab(int tab) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next(launcher, TabsActivity.class)).setup().get();
        ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(tab).select();
        return tabs;
    }

    /** The intent of the activity the given one starts, checked to be of the expected class. */
    protected static Intent next(Activity activity, Class<?> expected) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Signs an account in on the stand-in and gives its session. */
    protected static String session(String account) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:8080/api/auth/facebook/callback-mobile/?access_token=" + account).openConnection();
        String cookie = connection.getHeaderField("Set-Cookie");
        return cookie.substring("jsessionid=".length(), cookie.indexOf(';'));
    }

    /** A REST call to the stand-in in that session; gives the body of its 200 answer. */
    protected static String call(String session, String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Cookie", "jsessionid=" + session);
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Sends a message as that user through a socket of its own; returns once the stand-in has it. */
    @SuppressWarnings("unchecked")
    protected static void say(String session, int conversationId, String text) throws Exception {
        io.socket.client.Socket socket = IO.socket("http://127.0.0.1:8080");
        socket.io().on(Manager.EVENT_TRANSPORT, transport -> ((Transport) transport[0]).on(
                Transport.EVENT_REQUEST_HEADERS, headers -> ((Map<String, List<String>>) headers[0])
                        .put("Cookie", Collections.singletonList("jsessionid=" + session))));
        CountDownLatch saved = new CountDownLatch(1);
        socket.connect();
        socket.emit("conversation:message:created", "{\"conversationId\": " + conversationId
                + ", \"data\": {\"message\": \"" + text + "\"}}", (Ack) answer -> saved.countDown());
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        socket.disconnect();
    }
}
