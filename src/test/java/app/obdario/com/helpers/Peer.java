package app.obdario.com.helpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/**
 * Another user of the backend stand-in, acting as its own client would: a session from the
 * stand-in's REST sign-in, REST calls with that session and, once connected, its own socket.io
 * socket (never the app's).
 */
public class Peer {
    private static final String BASE_URL = "http://127.0.0.1:8080";
    private static final OkHttpClient HTTP = new OkHttpClient();

    public final int id;
    private final String session;
    private Socket socket;

    private Peer(int id, String session) {
        this.id = id;
        this.session = session;
    }

    /** Signs in the Facebook account of that name, creating it on first use. */
    public static Peer signIn(String account, backend.BackendServer backend) throws Exception {
        Request request = new Request.Builder()
                .url(BASE_URL + "/api/auth/facebook/callback-mobile/?access_token=" + account).build();
        try (Response response = HTTP.newCall(request).execute()) {
            String cookie = response.header("Set-Cookie");
            String session = cookie.substring("jsessionid=".length(), cookie.indexOf(';'));
            return new Peer(backend.store().userId("facebook:" + account), session);
        }
    }

    /** A REST call under /api/ as this user; body may be null. */
    public JsonElement call(String method, String path, String body) throws Exception {
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body);
        if (requestBody == null && (method.equals("POST") || method.equals("PUT"))) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        Request request = new Request.Builder().url(BASE_URL + "/api/" + path)
                .header("Cookie", "jsessionid=" + session).method(method, requestBody).build();
        try (Response response = HTTP.newCall(request).execute()) {
            assertTrue(method + " " + path + ": " + response.code(), response.code() == 200);
            return new JsonParser().parse(response.body().string());
        }
    }

    /** Sets the languages, as the onboarding does, so the app sees an onboarded user. */
    public Peer learns(int learningLanguageId, int nativeLanguageId) throws Exception {
        call("PUT", "account/languages/learning/", "{\"learningLanguageIds\":[" + learningLanguageId + "]}");
        call("PUT", "account/languages/native/", "{\"nativeLanguageIds\":[" + nativeLanguageId + "]}");
        return this;
    }

    /** Opens this user's own socket and waits until it is connected. */
    public void connect() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        socket = IO.socket(BASE_URL + "/", options);
        socket.io().on("transport", args -> ((Transport) args[0]).on("requestHeaders", headers -> {
            @SuppressWarnings("unchecked")
            Map<String, List<String>> map = (Map<String, List<String>>) headers[0];
            map.put("Cookie", Collections.singletonList("jsessionid=" + session + ";"));
        }));
        CountDownLatch connected = new CountDownLatch(1);
        socket.on("connect", args -> connected.countDown());
        socket.connect();
        assertTrue("peer socket not connected", connected.await(10, TimeUnit.SECONDS));
    }

    /** Sends a text message as the app's socket does and returns the id the stand-in acknowledged. */
    public int say(int conversationId, String text) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("conversationId", conversationId);
        message.addProperty("userId", id);
        message.addProperty("type", 0);
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        message.add("data", data);
        BlockingQueue<Integer> ids = new ArrayBlockingQueue<>(1);
        socket.emit("conversation:message:created", message.toString(),
                (io.socket.client.Ack) args -> ids.add((Integer) args[1]));
        Integer messageId = ids.poll(10, TimeUnit.SECONDS);
        assertTrue("no ack", messageId != null);
        return messageId;
    }

    public void disconnect() {
        if (socket != null) socket.disconnect();
    }
}
