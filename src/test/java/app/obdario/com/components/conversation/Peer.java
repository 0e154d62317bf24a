package app.obdario.com.components.conversation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * Another device of a user, acting on the stand-in as its own client would: a session from the
 * REST sign-in, REST calls with that cookie and a socket that keeps every push it receives.
 */
public class Peer {

    private static final String BASE_URL = "http://127.0.0.1:8080/";

    public final String session;
    public final int id;
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    private Socket socket;

    public Peer(String account) throws IOException {
        HttpURLConnection connection = open("GET", "auth/facebook/callback-mobile/?access_token=" + account);
        String cookie = connection.getHeaderField("Set-Cookie");
        connection.getInputStream().close();
        session = cookie.substring("jsessionid=".length(), cookie.indexOf(';'));
        id = call("GET", "account/me", null).getAsJsonObject().get("id").getAsInt();
    }

    /** A REST call under /api/ with this session, e.g. call("GET", "conversations", null). */
    public JsonElement call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = open(method, path + "/");
        connection.setRequestProperty("Cookie", "jsessionid=" + session);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The one-on-one conversation with that user, found or created. */
    public int conversationWith(int userId) throws IOException {
        return call("POST", "conversations/one-on-one-conversation/user/" + userId, null)
                .getAsJsonObject().get("id").getAsInt();
    }

    public Peer connect() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        // a client of its own: the long polls of several sockets would queue on a shared one
        options.callFactory = new OkHttpClient();
        socket = IO.socket(BASE_URL, options);
        socket.io().on("transport", args -> ((Transport) args[0]).on("requestHeaders", headers -> {
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) headers[0];
            map.put("Cookie", Collections.singletonList("jsessionid=" + session + ";"));
        }));
        socket.on("push", args -> pushes.add(new JsonParser().parse(String.valueOf(args[0])).getAsJsonObject()));
        BlockingQueue<Object> connected = new ArrayBlockingQueue<>(1);
        socket.on(Socket.EVENT_CONNECT, args -> connected.add(this));
        socket.connect();
        assertNotNull("peer connected", connected.poll(10, TimeUnit.SECONDS));
        return this;
    }

    public void close() {
        if (socket != null) socket.disconnect();
    }

    /** Emits an event with a JSON payload, e.g. conversation:seen {conversationId, userId}. */
    public void emit(String event, String json) {
        socket.emit(event, json);
    }

    public void ping() {
        socket.emit("pingConnected");
    }

    /** Sends a text message as the app does and returns the id the stand-in acknowledges. */
    public int send(int conversationId, String text) throws InterruptedException {
        BlockingQueue<Integer> ack = new ArrayBlockingQueue<>(1);
        socket.emit("conversation:message:created", "{\"conversationId\": " + conversationId
                + ", \"data\": {\"message\": \"" + text + "\"}}", (Ack) args -> ack.add((Integer) args[1]));
        Integer messageId = ack.poll(10, TimeUnit.SECONDS);
        assertNotNull("message acknowledged", messageId);
        // distinct dates, so that date cursors never tie
        Thread.sleep(3);
        return messageId;
    }

    /** The object of the last push of that name received, or null. */
    public JsonObject push(String eventName) {
        JsonObject found = null;
        for (JsonObject push : pushes) {
            if (push.get("eventName").getAsString().equals(eventName)) found = push.getAsJsonObject("object");
        }
        return found;
    }

    private static HttpURLConnection open(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "api/" + path).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }
}
