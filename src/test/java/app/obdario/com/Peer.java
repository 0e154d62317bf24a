package app.obdario.com;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Another user of the backend stand-in (or another device of the app's user), acting as its own
 * client would: a session from the stand-in's REST sign-in, REST calls in that session and, once
 * connected, a socket.io socket of its own (never the app's) that keeps every push it receives.
 */
public class Peer {

    /**
     * Must name the port AppTestCase starts the backend on.
     */
    private static final String BASE_URL = "http://127.0.0.1:8080/";
    /** The peers with a socket, closed by the harness after each test. */
    private static final List<Peer> connected = new CopyOnWriteArrayList<>();

    public final int id;
    private final String session;
    /**
     * Socket callbacks add on their own thread while tests read, hence a copy-on-write list.
     */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    private Socket socket;

    Peer(int id, String session) {
        this.id = id;
        this.session = session;
    }

    /** Signs in (and creates, the first time) the Facebook account, as the app's Facebook sign-in does. */
    public static Peer signIn(String account) throws Exception {
        return signIn("auth/facebook/callback-mobile/?access_token=" + account, "facebook:" + account);
    }

    /** Signs in (and creates, the first time) the Google account, as the app's Google sign-in does. */
    public static Peer signInWithGoogle(String account) throws Exception {
        return signIn("auth/google/callback-mobile/?code=" + account, "google:" + account);
    }

    private static Peer signIn(String path, String account) throws Exception {
        HttpURLConnection connection = open("GET", path);
        assertEquals(200, connection.getResponseCode());
        // Expected as "jsessionid=<value>; …". The substring keeps what lies between the '=' and
        // the first ';', so "jsessionid=abc; Path=/" gives "abc". Without a ';' indexOf gives -1
        // and substring throws.
        String cookie = connection.getHeaderField("Set-Cookie");
        connection.getInputStream().close();
        // The key "facebook:" + account (or "google:") is how the backend's store names the
        // account.
        return new Peer(AppTestCase.backend.store().userId(account),
                cookie.substring("jsessionid=".length(), cookie.indexOf(';')));
    }

    /** A REST call under /api/ in this session, e.g. call("GET", "conversations/", null); gives the body of its 200 answer. */
    public JsonElement call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = open(method, path);
        connection.setRequestProperty("Cookie", "jsessionid=" + session);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any other status fails the test with a message naming the method and path.
        assertEquals(method + " " + path, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The "\A" delimiter makes the whole body one token. An empty body makes next() throw
            // NoSuchElementException.
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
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
        // For example, turns(20, 3) gives a birth 20 years ago plus 3 days, so the user turns 20
        // in three days. The value is Date.toString in the default time zone.
        birth.add(Calendar.DAY_OF_YEAR, inDays);
        return set("birthdate", birth.getTime().toString());
    }

    /** Sends a friend request; returns its id. */
    public int requestFriend(int receiverId) throws Exception {
        return call("POST", "friend-requests/", "{\"receiverId\": " + receiverId + "}").getAsJsonObject().get("id").getAsInt();
    }

    /** The one-on-one conversation with that user, found or created. */
    public int conversationWith(int userId) throws Exception {
        return call("POST", "conversations/one-on-one-conversation/user/" + userId + "/", null)
                .getAsJsonObject().get("id").getAsInt();
    }

    /** This user's last ping, as the stand-in keeps it. */
    public String lastPing() {
        return AppTestCase.backend.store().user(id).get("lastPing").getAsString();
    }

    /** Opens this user's own socket and waits until it is connected. */
    public Peer connect() throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this peer a manager of its own instead of one shared by URL. With
        // reconnection off, a socket closed after the test stays closed.
        options.forceNew = true;
        options.reconnection = false;
        // a client of its own: the long polls of several sockets would queue on a shared one
        options.callFactory = new OkHttpClient();
        socket = IO.socket(BASE_URL, options);
        // The session cookie is set on every request of every transport, so the backend ties the
        // socket to this peer's session.
        socket.io().on("transport", args -> ((Transport) args[0]).on("requestHeaders", headers -> {
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) headers[0];
            map.put("Cookie", Collections.singletonList("jsessionid=" + session + ";"));
        }));
        socket.on("push", args -> pushes.add(new JsonParser().parse(String.valueOf(args[0])).getAsJsonObject()));
        // Capacity 1 is enough because reconnection is off and a single connect event arrives.
        BlockingQueue<Object> up = new ArrayBlockingQueue<>(1);
        socket.on(Socket.EVENT_CONNECT, args -> up.add(this));
        // Listed before connecting, so closeAll still closes it if the connect assertion below
        // fails.
        connected.add(this);
        socket.connect();
        assertNotNull("peer connected", up.poll(10, TimeUnit.SECONDS));
        return this;
    }

    /** Emits an event with a JSON payload, e.g. conversation:seen {conversationId, userId}. */
    public void emit(String event, String json) {
        socket.emit(event, json);
    }

    public void ping() {
        socket.emit("pingConnected");
    }

    /** Sends a text message as the app's socket does and returns the id the stand-in acknowledges. */
    public int send(int conversationId, String text) throws InterruptedException {
        JsonObject message = new JsonObject();
        message.addProperty("conversationId", conversationId);
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        message.add("data", data);
        BlockingQueue<Integer> ack = new ArrayBlockingQueue<>(1);
        // The acknowledged id is the second argument of the ack.
        socket.emit("conversation:message:created", message.toString(), (Ack) args -> ack.add((Integer) args[1]));
        Integer messageId = ack.poll(10, TimeUnit.SECONDS);
        assertNotNull("message acknowledged", messageId);
        // distinct dates, so that date cursors never tie
        Thread.sleep(3);
        return messageId;
    }

    /** The object of the last push of that name received, or null. */
    public JsonObject push(String eventName) {
        // The loop runs to the end, so the last matching push wins.
        JsonObject found = null;
        for (JsonObject push : pushes) {
            if (push.get("eventName").getAsString().equals(eventName)) found = push.getAsJsonObject("object");
        }
        return found;
    }

    static void closeAll() {
        // Only connect adds peers, so each listed peer has a socket.
        for (Peer peer : connected) peer.socket.disconnect();
        connected.clear();
    }

    private static HttpURLConnection open(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "api/" + path).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }
}
