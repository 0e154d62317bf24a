package app.obdario.com.components.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.api.API;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;

import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app signed in as one user, and other users who act through the stand-in's own REST calls
 * and socket, as their own apps would.
 */
public abstract class SocialTestCase extends AppTestCase {

    /** Language ids of assets/languages.json. */
    protected static final int ENGLISH = 1, FRENCH = 2, GERMAN = 3, SPANISH = 4, ITALIAN = 5, JAPANESE = 8;

    private static final List<Peer> peers = new CopyOnWriteArrayList<>();

    @After
    public void closePeers() {
        for (Peer peer : peers) peer.close();
        peers.clear();
    }

    /**
     * Signs in an account that learns that language (native English) through the app and follows
     * the launcher to the tabs it opens, once the app's socket has pinged the stand-in.
     */
    protected static ActivityController<TabsActivity> startApp(String account, int learning) throws Exception {
        Peer me = Peer.signIn(account).learns(learning).speaks(ENGLISH);
        String created = me.lastPing();
        signIn(account);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null && !me.lastPing().equals(created));
        return Robolectric.buildActivity(TabsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Starts the activity an intent names, as the system would after startActivity. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until no call of the app is under way and their answers have been handled. */
    protected static void settle() throws Exception {
        Field field = API.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(API.getInstance(null));
        waitFor(() -> client.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a row of a list, once the row is laid out. */
    protected static View row(RecyclerView list, int position, int id) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The user name shown on a row of a list of users. */
    protected static String name(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position, R.id.user_display_list_item_username_text)).getText().toString();
    }

    /** Another user: a session of its own on the stand-in, and a socket once listen() is called. */
    protected static class Peer {

        public final int id;
        private final String session;
        private final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
        private Socket socket;

        private Peer(int id, String session) {
            this.id = id;
            this.session = session;
            peers.add(this);
        }

        /** Signs in (and creates, the first time) the account as the app's Facebook sign-in does. */
        public static Peer signIn(String account) throws Exception {
            HttpURLConnection c = open("GET", "auth/facebook/callback-mobile/?access_token=" + account, null, "");
            String cookie = c.getHeaderField("Set-Cookie");
            read(c);
            return new Peer(backend.store().userId("facebook:" + account),
                    cookie.substring("jsessionid=".length(), cookie.indexOf(';')));
        }

        public Peer learns(int language) throws Exception {
            call("PUT", "account/languages/learning/", "{\"learningLanguageIds\": [" + language + "]}");
            return this;
        }

        public Peer speaks(int language) throws Exception {
            call("PUT", "account/languages/native/", "{\"nativeLanguageIds\": [" + language + "]}");
            return this;
        }

        /** PUT account/update/ as the app sends it, e.g. ("gender", "2"). */
        public Peer set(String param, String value) throws Exception {
            call("PUT", "account/update/", "{\"param\": \"" + param + "\", \"value\": \"" + value + "\"}");
            return this;
        }

        /** The birthdate (as the app sends it) of someone who turns that age in that many days. */
        public Peer turns(int years, int inDays) throws Exception {
            Calendar birth = Calendar.getInstance();
            birth.add(Calendar.YEAR, -years);
            birth.add(Calendar.DAY_OF_YEAR, inDays);
            return set("birthdate", birth.getTime().toString());
        }

        /** Sends a friend request; returns its id. */
        public int requestFriend(int receiverId) throws Exception {
            return new JsonParser().parse(call("POST", "friend-requests/", "{\"receiverId\": " + receiverId + "}"))
                    .getAsJsonObject().get("id").getAsInt();
        }

        public String call(String method, String path, String body) throws Exception {
            return read(open(method, path, body, session));
        }

        String lastPing() {
            return backend.store().user(id).get("lastPing").getAsString();
        }

        /** Connects a socket with this session as the app's socket does, until its ping is seen. */
        public Peer listen() throws Exception {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket("http://127.0.0.1:8080", options);
            socket.io().on("transport", args -> ((Transport) args[0]).on("requestHeaders", headers -> {
                @SuppressWarnings("unchecked")
                Map<String, List<String>> map = (Map<String, List<String>>) headers[0];
                map.put("Cookie", Collections.singletonList("jsessionid=" + session + ";"));
            }));
            socket.on("push", args -> pushes.add((JSONObject) args[0]));
            socket.connect();
            String before = lastPing();
            waitFor(() -> socket.emit("pingConnected") != null && !lastPing().equals(before));
            return this;
        }

        /** The "object" of the last push of that name, or null. */
        public JSONObject push(String eventName) throws Exception {
            JSONObject found = null;
            for (JSONObject push : pushes) {
                if (push.getString("eventName").equals(eventName)) found = push.getJSONObject("object");
            }
            return found;
        }

        void close() {
            if (socket != null) socket.close();
        }

        private static HttpURLConnection open(String method, String path, String body, String session)
                throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", "jsessionid=" + session);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            return c;
        }

        private static String read(HttpURLConnection c) throws Exception {
            try (Scanner in = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())) {
                return in.useDelimiter("\\A").next();
            }
        }
    }
}
