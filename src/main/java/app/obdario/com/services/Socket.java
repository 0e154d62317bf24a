/*
 * Wraps a Socket.IO client in a lazily created shared instance that connects to the configured API
 * base URL, adds the stored session cookie to each transport request, and passes connection state
 * and server pushes to the app EventBus. startSocket must run before the emit methods. It builds
 * the client, registers the header hook and event listeners, starts the periodic ping, and then
 * connects. Outgoing conversation actions are serialized with the shared Gson instance, either as
 * JSON strings or as JSONObjects through convertForSocket. The connect and disconnect listeners
 * write isConnected, and the ping timer thread reads it.
 */
package app.obdario.com.services;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.obdario.com.configurations.Configuration;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.socketEvents.ConnectedEvent;
import app.obdario.com.events.socketEvents.DisconnectedEvent;
import app.obdario.com.events.socketEvents.PushEvent;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.interfaces.Callback;
import app.obdario.com.models.ConversationUser;
import app.obdario.com.models.Message;
import app.obdario.com.models.SocketPushEvent;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Socket extends Application {
    private static final String TAG = "Socket";
    private static Socket instance = null;
    private io.socket.client.Socket socket = null;
    /**
     * isConnected starts true, so the timer pings before the first connect event arrives; the
     * disconnect listener sets it false, which pauses pings until the next connect.
     */
    private boolean isConnected = true;
    private Timer timer;

    /**
     * Creates the instance on the first call, and each later call returns that same object.
     */
    public static Socket getInstance() {
        if (Socket.instance == null)
            Socket.instance = new Socket();

        return Socket.instance;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    // Démarre la socket pour commencer la communication
    public void startSocket(Context context) {
        try {
            Log.i(TAG, Configuration.getInstance().apiConfiguration.getBaseUrl());
            // The socket this one replaces is closed, so that each push is handled once.
            if (this.socket != null)
                this.socket.disconnect();
            // IO.socket only builds the client from the URL and throws URISyntaxException for an
            // invalid one; in that case the remaining setup is skipped, and the previous socket
            // has already been disconnected.
            this.socket = IO.socket(Configuration.getInstance().apiConfiguration.getBaseUrl());
            // The header hook and listeners are registered before connect, so they apply to the
            // very first handshake.
            this.setHTTPHeaders(context);
            this.initializeEvents();
            this.initializePing();
            this.socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // Arrête la socket pour fermer la communication
    public void stopSocket() {
        // Needs startSocket to have set socket first; the timer keeps running but emits only while
        // isConnected is true.
        this.socket.disconnect();
    }

    // Tous les events
    public void initializeEvents() {
        // connect_error and connect_timeout share one listener that only logs.
        this.socket.on("connect_error", onConnectError);
        this.socket.on("connect_timeout", onConnectError);
        this.socket.on("connect", onConnect);
        this.socket.on("disconnect", onDisconnect);
        this.socket.on("push", onPush);
    }

    // Envoie un ping toutes les 15 secondes tant que la socket est connectée
    public void initializePing() {
        // One ping goes out right away, and the timer below also fires at delay 0, so two pings
        // are sent at start-up. Each call replaces the Timer of the socket before.
        this.socket.emit("pingConnected");
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isConnected)
                    socket.emit("pingConnected");
            }
        };
        // The period is PING_TIMER_IN_SECONDS converted to milliseconds, for example 15 gives
        // 15000 ms; the task runs on the Timer's own thread.
        timer.schedule(timerTask, 0, Constants.PING_TIMER_IN_SECONDS * 1000);
    }

    // Nouveau message
    public void newMessage(final Message message, final Callback callback) {
        // Unlike the other emit methods, this one uses socket without a null check, so startSocket
        // must have run. The acknowledgement must carry the new id as an Integer at index 1; with
        // fewer than two arguments, no id is set and callback is never invoked.
        this.socket.emit("conversation:message:created", GsonHelper.gson.toJson(message), new Ack() {
            @Override
            public void call(Object... args) {
                if (args.length > 1) {
                    message.setId((Integer) args[1]);
                    callback.callback();
                }
            }
        });
    }

    // Edit message
    public void editMessage(Message message) {
        // The edit, correct, seen and writing methods do nothing if no client has been created
        // yet.
        if(this.socket != null) {
            this.socket.emit("conversation:message:edited", GsonHelper.gson.toJson(message));
        }
    }

    // Correct message
    public void correctMessage(Message message) {
        if(this.socket != null) {
            this.socket.emit("conversation:message:corrected", GsonHelper.gson.toJson(message));
        }
    }

    // User seen conversation
    public void conversationSeen(ConversationUser conversationUser) {
        if(this.socket != null) {
            // Sent as a JSONObject, so the server receives an object rather than a string; if
            // conversion failed, null is emitted.
            this.socket.emit("conversation:seen", this.convertForSocket(conversationUser));
        }
    }

    // User start writing
    public void startWriting(ConversationUser conversationUser) {
        if(this.socket != null) {
            this.socket.emit("conversation:startWriting", this.convertForSocket(conversationUser));
        }
    }

    // User stop writing
    public void stopWriting(ConversationUser conversationUser) {
        if(this.socket != null) {
            this.socket.emit("conversation:stopWriting", this.convertForSocket(conversationUser));
        }
    }

    // Définies les HTTP Headers
    public void setHTTPHeaders(Context context) {
        // A missing jsessionid gives an empty string, which still produces a Cookie header with an
        // empty value.
        final SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);
        final String sessionCookie = sharedPref.getString("jsessionid", "");

        // The transport event fires for each transport the manager creates, such as polling and
        // then a websocket upgrade, so the cookie is attached to each one.
        this.socket.io().on("transport", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Transport transport = (Transport) args[0];

                transport.on("requestHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // modify request headers
                        @SuppressWarnings("unchecked")
                        Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                        // The value is captured when setHTTPHeaders runs, so a later change in
                        // preferences needs startSocket again; for example, abc becomes
                        // "jsessionid=abc;", replacing any existing Cookie header.
                        List<String> cookies = Arrays.asList("jsessionid=" + sessionCookie + ";");
                      headers.put("Cookie", cookies);
                    }
                });
            }
        });
    }

    /**
     * Round-trips through Gson's JSON text so org.json can build a JSONObject; on JSONException it
     * prints the trace and returns null.
     */
    public JSONObject convertForSocket(Object object) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(GsonHelper.gson.toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    /**
     * LISTENERS
     */

    // Si la socket est connecté
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "socket is connected");
            EventBus.getInstance().post(new ConnectedEvent());
            // Setting the flag resumes pinging on the next timer tick.
            isConnected = true;
        }
    };

    // Si la socket se déconnecte
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "socket is disconnected");
            EventBus.getInstance().post(new DisconnectedEvent());
            isConnected = false;
        }
    };

    // Si la socket a une erreur de connexion
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "connection error");
        }
    };

    // Réception d'un événement push envoyé par la socket
    private Emitter.Listener onPush = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("PRINT", String.valueOf(args[0]));
            // args[0] is turned to text with String.valueOf, parsed by Gson into a
            // SocketPushEvent, and then wrapped in a PushEvent for subscribers.
            SocketPushEvent socketPushEvent = GsonHelper.gson.fromJson(String.valueOf(args[0]), SocketPushEvent.class);
            Log.d(TAG, "call() called with: args = [" + socketPushEvent + "]");

            EventBus.getInstance().post(new PushEvent(socketPushEvent));
        }
    };
}
