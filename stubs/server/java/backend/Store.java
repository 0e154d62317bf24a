/*
 * Stand-in for the app's backend (the server behind base_url_*): its state, kept in memory, and the
 * JSON the app reads, built for the user who asks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Users, sessions, friend requests, buddies, blocks, conversations, messages, seen dates,
 * notifications, feedback reports, device tokens and uploaded images of one server instance.
 * Every method is synchronized on the store: REST requests run on Jetty threads, socket events on others.
 * Methods answering a REST call return the JSON to send, or null when the id is unknown (404).
 */
public class Store {

    /** Sends the socket event "push" {eventName, object} to every socket of a user. */
    interface Pusher {
        void push(int userId, String eventName, JsonObject object);
    }

    static final int PAGE_SIZE = 10;
    static final int MESSAGES_PAGE_SIZE = 20;
    static final String DEFAULT_PICTURE = "default.png";
    /** A 1x1 PNG served as the picture of a new account. */
    static final byte[] DEFAULT_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPomLkKAAN4AcwrREGbAAAAAElFTkSuQmCC");

    static class User {
        int id;
        String username, firstname, lastname, fullname;
        String description = "", country = "", address = "", profilePicture;
        Date birthdate, lastPing;
        int gender;
        List<Integer> interests = new ArrayList<>(), nativeLanguageIds = new ArrayList<>(),
                learningLanguageIds = new ArrayList<>();
        JsonArray learningLanguageLevels = new JsonArray();
        boolean acceptDirectMessageFromAnyone = true, acceptBuddyRequests = true, hideInSearch = false,
                acceptNotificationOnNewBuddy = true, acceptNotificationOnNewBuddyRequest = true,
                acceptNotificationOnNewMessage = true, acceptReminderNotifications = true;
    }

    static class FriendRequest {
        int id, senderId, receiverId, state; // state 0 pending, 1 accepted, 2 declined
        Date createdAt;
    }

    static class Message {
        int id, conversationId, userId, type;
        String uuid;
        JsonObject data;
        Date createdAt, updatedAt;
    }

    static class Conversation {
        int id, type = 1;
        Date createdAt, updatedAt;
        List<Integer> userIds = new ArrayList<>();
        Map<Integer, Date> lastSeen = new HashMap<>();
        Set<Integer> hiddenFor = new HashSet<>();
        List<Message> messages = new ArrayList<>();
        Message lastMessage;
    }

    static class Notification {
        int id, userId;
        String text, image;
        boolean seen;
        Date createdAt;
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<FriendRequest> friendRequests = new ArrayList<>();
    private final Set<String> buddies = new HashSet<>();
    private final Set<String> unfriended = new HashSet<>();
    private final Set<String> blocks = new HashSet<>();
    private final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<Integer, List<String>> deviceTokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;
    private String baseUrl;
    private Pusher pusher;

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    // ---- sign-in and sessions

    /**
     * Finds or creates the user of an account ("facebook:X" / "google:X") and opens a session for it.
     *
     * @return true when the account was created
     */
    synchronized boolean signIn(String account, String session) {
        Integer id = accounts.get(account);
        boolean created = id == null;
        if (created) {
            User user = new User();
            user.id = nextId++;
            String name = account.substring(account.indexOf(':') + 1);
            user.username = name;
            String[] parts = name.split("[._\\-\\s]+");
            user.firstname = capitalize(parts.length > 0 ? parts[0] : name);
            StringBuilder lastname = new StringBuilder();
            for (int i = 1; i < parts.length; i++) {
                lastname.append(i > 1 ? " " : "").append(capitalize(parts[i]));
            }
            user.lastname = lastname.toString();
            user.fullname = fullname(user);
            user.profilePicture = baseUrl + "/images/" + DEFAULT_PICTURE;
            user.lastPing = new Date();
            users.put(user.id, user);
            accounts.put(account, user.id);
            id = user.id;
        }
        sessions.put(session, id);
        return created;
    }

    public synchronized Integer userForSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    // ---- account

    /** GET account/me: the user as that user sees it; tests read it too. */
    public synchronized JsonObject user(int userId) {
        return userJson(users.get(userId), userId);
    }

    /** PUT account/update/ {param, value}: every value comes as a string. */
    synchronized JsonElement updateParam(int viewer, String param, String value) {
        User u = users.get(viewer);
        switch (param) {
            case "firstname": u.firstname = value; u.fullname = fullname(u); break;
            case "lastname": u.lastname = value; u.fullname = fullname(u); break;
            case "description": u.description = value; break;
            case "country": u.country = value; break;
            case "interests": u.interests = parseIntArray(value); break;
            case "gender": u.gender = Integer.parseInt(value.trim()); break;
            case "birthdate": u.birthdate = parseDateToString(value); break;
            case "acceptDirectMessageFromAnyone": u.acceptDirectMessageFromAnyone = Boolean.parseBoolean(value); break;
            case "acceptBuddyRequests": u.acceptBuddyRequests = Boolean.parseBoolean(value); break;
            case "hideInSearch": u.hideInSearch = Boolean.parseBoolean(value); break;
            case "acceptNotificationOnNewBuddy": u.acceptNotificationOnNewBuddy = Boolean.parseBoolean(value); break;
            case "acceptNotificationOnNewBuddyRequest": u.acceptNotificationOnNewBuddyRequest = Boolean.parseBoolean(value); break;
            case "acceptNotificationOnNewMessage": u.acceptNotificationOnNewMessage = Boolean.parseBoolean(value); break;
            case "acceptReminderNotifications": u.acceptReminderNotifications = Boolean.parseBoolean(value); break;
            default: break;
        }
        return new JsonObject();
    }

    synchronized JsonElement setLearningLanguages(int viewer, JsonArray ids) {
        users.get(viewer).learningLanguageIds = ints(ids);
        return new JsonObject();
    }

    synchronized JsonElement setNativeLanguages(int viewer, JsonArray ids) {
        users.get(viewer).nativeLanguageIds = ints(ids);
        return new JsonObject();
    }

    synchronized JsonElement setLevels(int viewer, JsonArray levels) {
        JsonArray copy = new JsonArray();
        for (JsonElement level : levels) {
            JsonObject entry = new JsonObject();
            entry.add("id", level.getAsJsonObject().get("id"));
            entry.add("level", level.getAsJsonObject().get("level"));
            copy.add(entry);
        }
        users.get(viewer).learningLanguageLevels = copy;
        return new JsonObject();
    }

    /** Stores the base64 picture (line breaks allowed) and makes it the user's picture. */
    synchronized JsonElement updateProfilePicture(int viewer, String image64) {
        String name = (nextId++) + ".png";
        images.put(name, Base64.getMimeDecoder().decode(image64));
        String url = baseUrl + "/images/" + name;
        users.get(viewer).profilePicture = url;
        JsonObject answer = new JsonObject();
        answer.addProperty("image", url);
        return answer;
    }

    /** The bytes of an image served at /images/NAME, or null. */
    synchronized byte[] image(String name) {
        return DEFAULT_PICTURE.equals(name) ? DEFAULT_PNG : images.get(name);
    }

    // ---- users, buddies, blocks

    synchronized JsonElement user(int viewer, int userId) {
        User u = users.get(userId);
        return u == null ? null : userJson(u, viewer);
    }

    synchronized JsonElement lastPing(int userId) {
        User u = users.get(userId);
        if (u == null) return null;
        JsonObject answer = new JsonObject();
        answer.addProperty("lastPing", iso(u.lastPing));
        return answer;
    }

    synchronized void ping(int userId) {
        users.get(userId).lastPing = new Date();
    }

    synchronized JsonElement block(int viewer, int userId) {
        blocks.add(viewer + ">" + userId);
        return new JsonObject();
    }

    synchronized JsonElement deleteBuddy(int viewer, int userId) {
        if (buddies.remove(pair(viewer, userId))) unfriended.add(pair(viewer, userId));
        return new JsonObject();
    }

    /** 0 none, 1 request pending, 2 buddies, 3 blocked (by the viewer), 4 unfriended. */
    public synchronized int relationState(int viewer, int userId) {
        if (blocks.contains(viewer + ">" + userId)) return 3;
        if (buddies.contains(pair(viewer, userId))) return 2;
        for (FriendRequest r : friendRequests) {
            if (r.state == 0 && pair(r.senderId, r.receiverId).equals(pair(viewer, userId))) return 1;
        }
        if (unfriended.contains(pair(viewer, userId))) return 4;
        return 0;
    }

    // ---- friend requests

    /**
     * Buddies, or a pair with a request pending either way, get no second request; a blocked pair,
     * or a receiver who accepts no buddy requests, gets none at all (404 for an unknown receiver).
     */
    synchronized JsonElement createFriendRequest(int viewer, int receiverId) {
        User receiver = users.get(receiverId);
        if (receiver == null) return null;
        if (buddies.contains(pair(viewer, receiverId)) || relationState(viewer, receiverId) == 1
                || !receiver.acceptBuddyRequests || blocked(viewer, receiverId)) return new JsonObject();
        FriendRequest r = new FriendRequest();
        r.id = nextId++;
        r.senderId = viewer;
        r.receiverId = receiverId;
        r.createdAt = new Date();
        friendRequests.add(r);
        User sender = users.get(viewer);
        notify(receiverId, sender.fullname + " wants to be your language buddy", sender.profilePicture);
        pusher.push(receiverId, "friendRequest:created:peer", friendRequestJson(r, receiverId));
        return friendRequestJson(r, viewer);
    }

    synchronized JsonElement pendingReceived(int viewer) {
        JsonArray list = new JsonArray();
        for (int i = friendRequests.size() - 1; i >= 0; i--) {
            FriendRequest r = friendRequests.get(i);
            if (r.state == 0 && r.receiverId == viewer) list.add(friendRequestJson(r, viewer));
        }
        return list;
    }

    /**
     * Only a pending request is answered (else 404): buddies both ways; the sender gets a
     * notification and the push friendRequest:accepted:peer.
     */
    synchronized JsonElement acceptFriendRequest(int viewer, int requestId) {
        FriendRequest r = friendRequest(requestId);
        if (r == null || r.state != 0) return null;
        r.state = 1;
        buddies.add(pair(r.senderId, r.receiverId));
        unfriended.remove(pair(r.senderId, r.receiverId));
        User receiver = users.get(r.receiverId);
        notify(r.senderId, receiver.fullname + " is now your buddy", receiver.profilePicture);
        pusher.push(r.senderId, "friendRequest:accepted:peer", friendRequestJson(r, r.senderId));
        return pendingReceived(viewer);
    }

    synchronized JsonElement declineFriendRequest(int viewer, int requestId) {
        FriendRequest r = friendRequest(requestId);
        if (r == null || r.state != 0) return null;
        r.state = 2;
        return pendingReceived(viewer);
    }

    synchronized JsonElement deleteFriendRequest(int requestId) {
        FriendRequest r = friendRequest(requestId);
        if (r == null) return null;
        friendRequests.remove(r);
        return new JsonObject();
    }

    private FriendRequest friendRequest(int id) {
        for (FriendRequest r : friendRequests) {
            if (r.id == id) return r;
        }
        return null;
    }

    // ---- conversations and messages

    /** The viewer's conversations that hold a message and are not hidden, newest updatedAt first. */
    synchronized JsonElement conversations(int viewer, Date before) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.userIds.contains(viewer) && !c.hiddenFor.contains(viewer) && c.lastMessage != null
                    && (before == null || c.updatedAt.before(before))) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> b.updatedAt.compareTo(a.updatedAt));
        JsonArray page = new JsonArray();
        for (Conversation c : list.subList(0, Math.min(PAGE_SIZE, list.size()))) {
            page.add(conversationJson(c, viewer));
        }
        return page;
    }

    synchronized JsonElement conversation(int viewer, int conversationId) {
        Conversation c = conversations.get(conversationId);
        return c == null ? null : conversationJson(c, viewer);
    }

    /** Finds or creates the one-on-one conversation of the viewer and a user; the user gets conversation:created. */
    synchronized JsonElement oneOnOne(int viewer, int userId) {
        if (!users.containsKey(userId)) return null;
        for (Conversation c : conversations.values()) {
            if (c.type == 1 && c.userIds.size() == 2 && c.userIds.contains(viewer) && c.userIds.contains(userId)) {
                return conversationJson(c, viewer);
            }
        }
        Conversation c = new Conversation();
        c.id = nextId++;
        c.createdAt = c.updatedAt = new Date();
        c.userIds.add(viewer);
        c.userIds.add(userId);
        conversations.put(c.id, c);
        JsonObject created = new JsonObject();
        created.addProperty("conversationId", c.id);
        pushToOthers(c, viewer, "conversation:created", created);
        return conversationJson(c, viewer);
    }

    /** Messages newest first, older than lastMessageId (Integer.MAX_VALUE for the first page). */
    synchronized JsonElement messages(int conversationId, int lastMessageId) {
        Conversation c = conversations.get(conversationId);
        if (c == null) return null;
        JsonArray page = new JsonArray();
        for (int i = c.messages.size() - 1; i >= 0 && page.size() < MESSAGES_PAGE_SIZE; i--) {
            Message m = c.messages.get(i);
            if (m.id < lastMessageId) page.add(messageJson(m));
        }
        return page;
    }

    synchronized JsonElement hide(int viewer, int conversationId) {
        Conversation c = conversations.get(conversationId);
        if (c == null) return null;
        c.hiddenFor.add(viewer);
        return new JsonObject();
    }

    /**
     * Socket conversation:message:created: keeps the message under a new id, shows the conversation
     * again and pushes the message to the other participants. A message to a participant of a
     * blocked pair, or from a non-buddy to one who accepts messages from buddies only, is refused.
     *
     * @return the new message id, or null for an unknown conversation or a refused message
     */
    synchronized Integer createMessage(int senderId, JsonObject in) {
        Conversation c = conversations.get(in.get("conversationId").getAsInt());
        if (c == null) return null;
        for (int userId : c.userIds) {
            if (userId != senderId && (blocked(senderId, userId) || (!users.get(userId).acceptDirectMessageFromAnyone
                    && !buddies.contains(pair(senderId, userId))))) return null;
        }
        Message m = new Message();
        m.id = nextId++;
        m.conversationId = c.id;
        m.userId = senderId;
        m.type = in.has("type") ? in.get("type").getAsInt() : 0;
        m.uuid = in.has("uuid") ? in.get("uuid").getAsString() : null;
        m.data = in.has("data") ? in.getAsJsonObject("data") : new JsonObject();
        m.createdAt = m.updatedAt = new Date();
        c.messages.add(m);
        c.lastMessage = m;
        c.updatedAt = m.createdAt;
        c.hiddenFor.clear();
        pushToOthers(c, senderId, "conversation:message:created", messageJson(m));
        return m.id;
    }

    /** Socket conversation:message:edited / corrected: new data for the message (by id, else uuid). */
    synchronized void updateMessage(int senderId, JsonObject in, String eventName) {
        Conversation c = conversations.get(in.get("conversationId").getAsInt());
        if (c == null) return;
        int id = in.has("id") ? in.get("id").getAsInt() : 0;
        String uuid = in.has("uuid") ? in.get("uuid").getAsString() : null;
        for (Message m : c.messages) {
            if ((id != 0 && m.id == id) || (id == 0 && uuid != null && uuid.equals(m.uuid))) {
                m.data = in.getAsJsonObject("data");
                m.updatedAt = new Date();
                pushToOthers(c, senderId, eventName, messageJson(m));
                return;
            }
        }
    }

    /**
     * Socket conversation:seen: that participant's lastSeen becomes now. The push carries it without
     * milliseconds, so there it is rounded up to the next whole second, and a message of this
     * second still counts as seen; it is stored exact, so a message sent after it is unread.
     */
    synchronized void seen(int senderId, JsonObject in) {
        Conversation c = conversations.get(in.get("conversationId").getAsInt());
        if (c == null) return;
        int userId = in.get("userId").getAsInt();
        Date now = new Date();
        c.lastSeen.put(userId, now);
        JsonObject out = new JsonObject();
        out.addProperty("conversationId", c.id);
        out.addProperty("userId", userId);
        out.addProperty("lastSeen", utc("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date((now.getTime() + 999) / 1000 * 1000)));
        pushToOthers(c, senderId, "conversation:seen", out);
    }

    /** Socket conversation:startWriting / stopWriting: relayed to the other participants. */
    synchronized void writing(int senderId, JsonObject in, String eventName) {
        Conversation c = conversations.get(in.get("conversationId").getAsInt());
        if (c == null) return;
        JsonObject out = new JsonObject();
        out.addProperty("conversationId", c.id);
        out.addProperty("userId", in.get("userId").getAsInt());
        pushToOthers(c, senderId, eventName, out);
    }

    private void pushToOthers(Conversation c, int senderId, String eventName, JsonObject object) {
        for (int userId : c.userIds) {
            if (userId != senderId) pusher.push(userId, eventName, object);
        }
    }

    // ---- search

    /** {"users": the first page, "ids": every match} for the seven filters of the app. */
    synchronized JsonElement search(int viewer, int languageId, boolean men, boolean women, boolean nativeSpeakers,
                                    boolean nonNative, int minAge, int maxAge) {
        JsonArray found = new JsonArray();
        JsonArray ids = new JsonArray();
        for (User u : users.values()) {
            if (!visible(viewer, u)) continue;
            boolean genderMatches = (men && u.gender == 1) || (women && u.gender == 2) || (men && women && u.gender == 0);
            boolean languageMatches = (nativeSpeakers && u.nativeLanguageIds.contains(languageId))
                    || (nonNative && u.learningLanguageIds.contains(languageId));
            int age = u.birthdate == null ? -1 : age(u.birthdate);
            if (genderMatches && languageMatches && (age < 0 || (age >= minAge && age <= maxAge))) {
                ids.add(new JsonPrimitive(u.id));
                if (found.size() < PAGE_SIZE) found.add(userJson(u, viewer));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", found);
        answer.add("ids", ids);
        return answer;
    }

    synchronized JsonElement usersByIds(int viewer, List<Integer> userIds) {
        JsonArray list = new JsonArray();
        for (int id : userIds) {
            if (users.containsKey(id)) list.add(userJson(users.get(id), viewer));
        }
        return list;
    }

    synchronized JsonElement searchByName(int viewer, String term) {
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            if (visible(viewer, u) && u.username.toLowerCase(Locale.US).contains(term.toLowerCase(Locale.US))) {
                list.add(userJson(u, viewer));
            }
        }
        return list;
    }

    /** Search leaves out the searcher, users hidden from search and blocked pairs. */
    private boolean visible(int viewer, User u) {
        return u.id != viewer && !u.hideInSearch && !blocked(viewer, u.id);
    }

    /** Either of the two blocked the other. */
    private boolean blocked(int a, int b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    // ---- notifications, reports, device tokens

    private void notify(int userId, String text, String image) {
        Notification n = new Notification();
        n.id = nextId++;
        n.userId = userId;
        n.text = text;
        n.image = image;
        n.createdAt = new Date();
        notifications.add(n);
    }

    /** The user's notifications newest first, older than lastId when it is not 0. */
    synchronized JsonElement notifications(int viewer, int lastId) {
        JsonArray page = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
            Notification n = notifications.get(i);
            if (n.userId == viewer && (lastId == 0 || n.id < lastId)) page.add(notificationJson(n));
        }
        return page;
    }

    synchronized JsonElement notificationsSeen(int viewer) {
        for (Notification n : notifications) {
            if (n.userId == viewer) n.seen = true;
        }
        return new JsonObject();
    }

    synchronized JsonElement countUnseen(int viewer) {
        int count = 0;
        for (Notification n : notifications) {
            if (n.userId == viewer && !n.seen) count++;
        }
        return new JsonPrimitive(count);
    }

    synchronized JsonElement feedback(int viewer, JsonObject body) {
        JsonObject report = new JsonObject();
        report.addProperty("userId", viewer);
        report.add("text", body.get("text"));
        report.add("type", body.get("type"));
        feedback.add(report);
        return new JsonObject();
    }

    synchronized JsonElement addDeviceToken(int viewer, String token) {
        if (!deviceTokens.containsKey(viewer)) deviceTokens.put(viewer, new ArrayList<String>());
        if (!deviceTokens.get(viewer).contains(token)) deviceTokens.get(viewer).add(token);
        return new JsonObject();
    }

    // ---- read-only views for tests

    /** The id of the user of an account such as "facebook:learner", or null. */
    public synchronized Integer userId(String account) {
        return accounts.get(account);
    }

    /** Every message of a conversation, oldest first. */
    public synchronized List<JsonObject> messages(int conversationId) {
        List<JsonObject> list = new ArrayList<>();
        for (Message m : conversations.get(conversationId).messages) {
            list.add(messageJson(m));
        }
        return list;
    }

    /** Every conversation id, in creation order. */
    public synchronized List<Integer> conversationIds() {
        return new ArrayList<>(conversations.keySet());
    }

    /** Every notification of a user, newest first. */
    public synchronized List<JsonObject> notifications(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).userId == userId) list.add(notificationJson(notifications.get(i)));
        }
        return list;
    }

    /** Every feedback report: {userId, text, type}. */
    public synchronized List<JsonObject> feedbackReports() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> deviceTokens(int userId) {
        return deviceTokens.containsKey(userId) ? new ArrayList<>(deviceTokens.get(userId)) : new ArrayList<String>();
    }

    // ---- JSON

    private JsonObject userJson(User u, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("fullname", u.fullname);
        o.addProperty("description", u.description);
        o.addProperty("country", u.country);
        o.addProperty("address", u.address);
        o.addProperty("profilePicture", u.profilePicture);
        if (u.birthdate != null) o.addProperty("birthdate", iso(u.birthdate));
        o.addProperty("gender", u.gender);
        o.add("interests", intArray(u.interests));
        o.add("nativeLanguageIds", intArray(u.nativeLanguageIds));
        o.add("learningLanguageIds", intArray(u.learningLanguageIds));
        o.add("learningLanguageLevels", u.learningLanguageLevels);
        o.addProperty("lastPing", iso(u.lastPing));
        o.addProperty("acceptDirectMessageFromAnyone", u.acceptDirectMessageFromAnyone);
        o.addProperty("acceptBuddyRequests", u.acceptBuddyRequests);
        o.addProperty("hideInSearch", u.hideInSearch);
        o.addProperty("acceptNotificationOnNewBuddy", u.acceptNotificationOnNewBuddy);
        o.addProperty("acceptNotificationOnNewBuddyRequest", u.acceptNotificationOnNewBuddyRequest);
        o.addProperty("acceptNotificationOnNewMessage", u.acceptNotificationOnNewMessage);
        o.addProperty("acceptReminderNotifications", u.acceptReminderNotifications);
        JsonObject relationState = new JsonObject();
        relationState.addProperty("state", relationState(viewer, u.id));
        o.add("relationState", relationState);
        return o;
    }

    private JsonObject friendRequestJson(FriendRequest r, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("senderId", r.senderId);
        o.addProperty("receiverId", r.receiverId);
        o.addProperty("state", r.state);
        o.addProperty("createdAt", iso(r.createdAt));
        o.add("sender", userJson(users.get(r.senderId), viewer));
        o.add("receiver", userJson(users.get(r.receiverId), viewer));
        return o;
    }

    /** Title and image are the peer's; myself and conversationUsers carry lastSeen; no "messages". */
    private JsonObject conversationJson(Conversation c, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("type", c.type);
        o.addProperty("createdAt", iso(c.createdAt));
        o.addProperty("updatedAt", iso(c.updatedAt));
        JsonArray others = new JsonArray();
        User peer = null;
        for (int userId : c.userIds) {
            if (userId == viewer) continue;
            if (peer == null) peer = users.get(userId);
            others.add(participantJson(c, userId, viewer));
        }
        if (peer != null) {
            o.addProperty("title", peer.fullname);
            o.addProperty("image", peer.profilePicture);
            o.add("user", userJson(peer, viewer));
        }
        if (c.lastMessage != null) o.add("lastMessage", messageJson(c.lastMessage));
        if (c.userIds.contains(viewer)) o.add("myself", participantJson(c, viewer, viewer));
        o.add("conversationUsers", others);
        return o;
    }

    private JsonObject participantJson(Conversation c, int userId, int viewer) {
        JsonObject o = userJson(users.get(userId), viewer);
        if (c.lastSeen.containsKey(userId)) o.addProperty("lastSeen", iso(c.lastSeen.get(userId)));
        return o;
    }

    private JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("conversationId", m.conversationId);
        o.addProperty("userId", m.userId);
        o.addProperty("type", m.type);
        if (m.uuid != null) o.addProperty("uuid", m.uuid);
        o.add("data", m.data);
        o.addProperty("createdAt", iso(m.createdAt));
        o.addProperty("updatedAt", iso(m.updatedAt));
        return o;
    }

    private JsonObject notificationJson(Notification n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("text", n.text);
        o.addProperty("seen", n.seen);
        o.addProperty("createdAt", iso(n.createdAt));
        o.addProperty("image", n.image);
        return o;
    }

    // ---- helpers

    /** The JSON date format of the app: ISO-8601 UTC with milliseconds. */
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    static String iso(Date date) {
        return utc(ISO).format(date);
    }

    /** Reads a date written by iso(), or null. */
    static Date parseIso(String text) {
        try {
            return utc(ISO).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A new format each time, as SimpleDateFormat is not thread-safe. */
    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The birthdate update sends Date.toString(), e.g. "Tue Mar 01 00:00:00 GMT+01:00 2016". */
    private static Date parseDateToString(String text) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int age(Date birthdate) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthdate);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DATE) < birth.get(Calendar.MONTH) * 32 + birth.get(Calendar.DATE)) age--;
        return age;
    }

    /** "{1, 2, 3}" (the interests update) to a list; "{}" is empty. */
    private static List<Integer> parseIntArray(String text) {
        List<Integer> list = new ArrayList<>();
        for (String part : text.replace("{", "").replace("}", "").split(",")) {
            if (!part.trim().isEmpty()) list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    private static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsInt());
        }
        return list;
    }

    private static JsonArray intArray(List<Integer> list) {
        JsonArray array = new JsonArray();
        for (int i : list) {
            array.add(new JsonPrimitive(i));
        }
        return array;
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static String fullname(User u) {
        return (u.firstname + " " + u.lastname).trim();
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.US) + s.substring(1);
    }
}
