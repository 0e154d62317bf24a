/*
 * Stand-in for the app's backend (the server behind base_url_*): its socket.io part, on the default
 * path /socket.io/ and namespace "/", served by the same Jetty port as the REST calls.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The app's socket: the session comes from the Cookie header of the handshake request, the events
 * the app emits go to the store, and the store's pushes go out as the event "push" to every socket
 * of the target user.
 */
class Sockets implements Store.Pusher {

    private final Store store;
    /**
     * Pings every 5 s, so that a long poll never outlasts the 10 s read timeout of the client's
     * HTTP client, which would drop the socket and lose the pushes until it reconnects.
     */
    private final EngineIoServer engineIoServer =
            new EngineIoServer(EngineIoServerOptions.newFromDefault().setPingInterval(5000));
    private final Map<Integer, Set<SocketIoSocket>> socketsByUser = new ConcurrentHashMap<>();
    /** The session of the request being handled: the namespace connects during the handshake request. */
    private final ThreadLocal<String> requestSession = new ThreadLocal<>();
    /** Pushes leave in order on one thread, never while the store is locked. */
    private final ExecutorService pushThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "backend-push");
        thread.setDaemon(true);
        return thread;
    });

    Sockets(Store store) {
        this.store = store;
        SocketIoServer socketIoServer = new SocketIoServer(engineIoServer);
        socketIoServer.namespace("/").on("connection", args -> onConnection((SocketIoSocket) args[0]));
    }

    /** Every request under /socket.io/, with the session of its Cookie header. */
    void handle(HttpServletRequest request, HttpServletResponse response, String session) throws IOException {
        requestSession.set(session);
        try {
            engineIoServer.handleRequest(request, response);
        } finally {
            requestSession.remove();
        }
    }

    private void onConnection(final SocketIoSocket socket) {
        final Integer userId = store.userForSession(requestSession.get());
        if (userId == null) return;
        socketsByUser.computeIfAbsent(userId, id -> new CopyOnWriteArraySet<>()).add(socket);
        socket.on("disconnect", args -> socketsByUser.get(userId).remove(socket));
        socket.on("pingConnected", args -> store.ping(userId));
        socket.on("conversation:message:created", args -> {
            Integer messageId = store.createMessage(userId, parse(args[0]));
            Object last = args[args.length - 1];
            if (last instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback) {
                SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack = (SocketIoSocket.ReceivedByLocalAcknowledgementCallback) last;
                // a refused message's acknowledgement carries an error and no id
                if (messageId == null) ack.sendAcknowledgement("refused");
                else ack.sendAcknowledgement(JSONObject.NULL, messageId);
            }
        });
        socket.on("conversation:message:edited", args -> store.updateMessage(userId, parse(args[0]), "conversation:message:edited"));
        socket.on("conversation:message:corrected", args -> store.updateMessage(userId, parse(args[0]), "conversation:message:corrected"));
        socket.on("conversation:seen", args -> store.seen(userId, parse(args[0])));
        socket.on("conversation:startWriting", args -> store.writing(userId, parse(args[0]), "conversation:startWriting"));
        socket.on("conversation:stopWriting", args -> store.writing(userId, parse(args[0]), "conversation:stopWriting"));
    }

    /** The app sends a Message as a JSON string and a ConversationUser as a JSON object. */
    private static JsonObject parse(Object arg) {
        return new JsonParser().parse(String.valueOf(arg)).getAsJsonObject();
    }

    @Override
    public void push(final int userId, String eventName, JsonObject object) {
        JsonObject event = new JsonObject();
        event.addProperty("eventName", eventName);
        event.add("object", object);
        final String json = new Gson().toJson(event);
        pushThread.execute(() -> {
            Set<SocketIoSocket> sockets = socketsByUser.get(userId);
            if (sockets == null) return;
            for (SocketIoSocket socket : sockets) {
                try {
                    socket.send("push", new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void stop() {
        pushThread.shutdownNow();
    }
}
