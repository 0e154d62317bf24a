/*
 * Stand-in for the app's backend (the server behind base_url_*): one Jetty port on 127.0.0.1 for the
 * REST calls under /api/, the pictures under /images/ and socket.io under /socket.io/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs alone with main (port 8080, until killed) or in a test with start(port) and stop().
 * Every answer to a call the app makes is exactly 200 with a JSON body; an unknown session or an empty
 * sign-in token gets 401 and an unknown id 404.
 */
public class BackendServer {

    private final Store store = new Store();
    private final Sockets sockets = new Sockets(store);
    private Server server;
    private int port;

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
        backend.server.join();
    }

    /** Starts a server with empty state on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws Exception {
        BackendServer backend = new BackendServer();
        backend.server = new Server();
        ServerConnector connector = new ServerConnector(backend.server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        backend.server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");
        ServletHolder holder = new ServletHolder(backend.new Routes());
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/*");
        backend.server.setHandler(context);
        backend.server.start();
        backend.port = connector.getLocalPort();
        backend.store.setBaseUrl("http://127.0.0.1:" + backend.port);
        backend.store.setPusher(backend.sockets);
        return backend;
    }

    public void stop() throws Exception {
        server.stop();
        sockets.stop();
    }

    public int port() {
        return port;
    }

    /** The state, with a few read-only views for tests. */
    public Store store() {
        return store;
    }

    /**
     * The value of the jsessionid cookie, e.g. from "jsessionid=abc;" or "a=b; jsessionid=abc", or
     * from the quoted RFC 2965 form "$Version="1"; jsessionid="abc";$Path="/"" of a restored cookie.
     */
    static String session(HttpServletRequest request) {
        String header = request.getHeader("Cookie");
        if (header == null) return null;
        for (String cookie : header.split(";")) {
            if (cookie.trim().startsWith("jsessionid=")) return cookie.trim().substring("jsessionid=".length()).replace("\"", "");
        }
        return null;
    }

    private class Routes extends HttpServlet {

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String path = request.getRequestURI();
            String session = session(request);
            if (path.startsWith("/socket.io/")) {
                sockets.handle(request, response, session);
            } else if (path.startsWith("/images/")) {
                byte[] png = store.image(path.substring("/images/".length()));
                if (png == null) {
                    write(response, 404, "{}");
                } else {
                    response.setContentType("image/png");
                    response.getOutputStream().write(png);
                }
            } else if (path.startsWith("/api/")) {
                api(request, response, path.substring("/api/".length()), session);
            } else {
                write(response, 404, "{}");
            }
        }

        private void api(HttpServletRequest request, HttpServletResponse response, String path, String session)
                throws IOException {
            String[] segments = path.endsWith("/") ? path.substring(0, path.length() - 1).split("/") : path.split("/");
            // e.g. "PUT friend-requests/accept/#" with the number in ids; a searched username stays as is
            StringBuilder key = new StringBuilder(request.getMethod());
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                boolean isId = segments[i].matches("\\d+") && !(i == 2 && path.startsWith("search/users/"));
                if (isId) ids.add(Integer.parseInt(segments[i]));
                key.append(i == 0 ? " " : "/").append(isId ? "#" : segments[i]);
            }
            String route = key.toString();
            JsonElement body = readBody(request);

            if (route.equals("GET auth/facebook/callback-mobile")) {
                signIn(response, "facebook:", request.getParameter("access_token"));
                return;
            }
            if (route.equals("GET auth/google/callback-mobile")) {
                signIn(response, "google:", request.getParameter("code"));
                return;
            }
            String answer;
            synchronized (store) {
                Integer viewer = store.userForSession(session);
                if (viewer == null) {
                    write(response, 401, "{}");
                    return;
                }
                JsonElement result = route(route, viewer, ids, segments, body, request);
                answer = result == null ? null : new Gson().toJson(result);
            }
            if (answer == null) {
                write(response, 404, "{}");
            } else {
                write(response, 200, answer);
            }
        }

        private JsonElement route(String route, int viewer, List<Integer> ids, String[] segments, JsonElement body,
                                  HttpServletRequest request) throws UnsupportedEncodingException {
            int id = ids.isEmpty() ? 0 : ids.get(0);
            switch (route) {
                case "GET account/me":
                    return store.user(viewer);
                case "PUT account/update":
                    return store.updateParam(viewer, string(body, "param"), string(body, "value"));
                case "PUT account/languages/learning":
                    return store.setLearningLanguages(viewer, body.getAsJsonObject().getAsJsonArray("learningLanguageIds"));
                case "PUT account/languages/native":
                    return store.setNativeLanguages(viewer, body.getAsJsonObject().getAsJsonArray("nativeLanguageIds"));
                case "PUT account/languages/set-level":
                    return store.setLevels(viewer, body.getAsJsonObject().getAsJsonArray("languageLevels"));
                case "POST account/update-profile-picture":
                    return store.updateProfilePicture(viewer, string(body, "image64"));
                case "GET users/#":
                    return store.user(viewer, id);
                case "GET users/#/last-ping":
                    return store.lastPing(id);
                case "POST users/#/block":
                    return store.block(viewer, id);
                case "DELETE buddies/user/#":
                    return store.deleteBuddy(viewer, id);
                case "GET friend-requests/pending-received":
                    return store.pendingReceived(viewer);
                case "POST friend-requests":
                    return store.createFriendRequest(viewer, body.getAsJsonObject().get("receiverId").getAsInt());
                case "PUT friend-requests/accept/#":
                    return store.acceptFriendRequest(viewer, id);
                case "PUT friend-requests/decline/#":
                    return store.declineFriendRequest(viewer, id);
                case "DELETE friend-requests/#":
                    return store.deleteFriendRequest(id);
                case "GET conversations":
                    String lastDate = request.getParameter("lastConversationDate");
                    return store.conversations(viewer, lastDate == null ? null : Store.parseIso(lastDate));
                case "GET conversations/#":
                    return store.conversation(viewer, id);
                case "POST conversations/one-on-one-conversation/user/#":
                    return store.oneOnOne(viewer, id);
                case "GET conversations/#/messages":
                    // lastMessageId=0 is a cursor too (an own message not acknowledged yet): no older ones
                    String lastMessageId = request.getParameter("lastMessageId");
                    return store.messages(id, lastMessageId == null ? Integer.MAX_VALUE : Integer.parseInt(lastMessageId));
                case "PUT conversations/#/hide":
                    return store.hide(viewer, id);
                case "GET search":
                    return store.search(viewer, intParameter(request, "languageId"),
                            Boolean.parseBoolean(request.getParameter("men")),
                            Boolean.parseBoolean(request.getParameter("women")),
                            Boolean.parseBoolean(request.getParameter("native")),
                            Boolean.parseBoolean(request.getParameter("nonNative")),
                            intParameter(request, "minAge"), intParameter(request, "maxAge"));
                case "GET search/load-more":
                    List<Integer> userIds = new ArrayList<>();
                    String[] values = request.getParameterValues("userIds");
                    for (int i = 0; values != null && i < values.length; i++) {
                        userIds.add(Integer.parseInt(values[i]));
                    }
                    return store.usersByIds(viewer, userIds);
                case "GET notifications":
                    return store.notifications(viewer, intParameter(request, "lastId"));
                case "PUT notifications/seen":
                    return store.notificationsSeen(viewer);
                case "GET notifications/count-unseen":
                    return store.countUnseen(viewer);
                case "POST reports/feedback":
                    return store.feedback(viewer, body.getAsJsonObject());
                case "PUT mobile/token/google":
                    return store.addDeviceToken(viewer, string(body, "token"));
                default:
                    if (route.startsWith("GET search/users/") && segments.length == 3) {
                        return store.searchByName(viewer, URLDecoder.decode(segments[2], "UTF-8"));
                    }
                    return null;
            }
        }

        /**
         * Answers {"state": "signup"} for a new account, {"state": "signin"} otherwise, with a new session;
         * a missing or empty token gets 401.
         */
        private void signIn(HttpServletResponse response, String provider, String token) throws IOException {
            if (token == null || token.isEmpty()) {
                write(response, 401, "{}");
                return;
            }
            // The account is the provider prefix plus the raw token, so "facebook:" and "learner"
            // give "facebook:learner". The token or code is never exchanged with Facebook or
            // Google, unlike a real OAuth backend, which must make that exchange to learn who
            // signed in. Any non-empty string therefore signs in, and the same string always
            // reaches the same account.
            String account = provider + token;
            String session = UUID.randomUUID().toString().replace("-", "");
            boolean created = store.signIn(account, session);
            response.addHeader("Set-Cookie", "jsessionid=" + session + "; Path=/");
            JsonObject answer = new JsonObject();
            answer.addProperty("state", created ? "signup" : "signin");
            write(response, 200, answer.toString());
        }

        private JsonElement readBody(HttpServletRequest request) throws IOException {
            request.setCharacterEncoding("UTF-8");
            StringBuilder text = new StringBuilder();
            BufferedReader reader = request.getReader();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            return text.toString().trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text.toString());
        }

        private String string(JsonElement body, String key) {
            return body.getAsJsonObject().get(key).getAsString();
        }

        private int intParameter(HttpServletRequest request, String name) {
            String value = request.getParameter(name);
            return value == null ? 0 : Integer.parseInt(value);
        }

        private void write(HttpServletResponse response, int status, String json) throws IOException {
            response.setStatus(status);
            response.setContentType("application/json; charset=UTF-8");
            response.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
