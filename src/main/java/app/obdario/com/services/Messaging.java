/*
 * Keeps the chat state in memory: a list of displayed conversations, kept newest first, and a list
 * of hidden ones. Both lists are filled from ConversationCalls answers that arrive in the two
 * callback methods. They are then changed by socket pushes, which reach onPushEvent through the
 * event bus, and by the user's own actions, which are also sent on through Socket. Messages are
 * loaded per conversation only when first asked for; each page is reversed and put at the head of
 * the list. Every change posts ConversationsUpdated, MessagesUpdated or MessagesLoaded so that
 * views can reload from the lists this class holds.
 */
package app.obdario.com.services;

import android.app.Application;
import android.util.Log;

import app.obdario.com.api.calls.ConversationCalls;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.conversationEvents.ConversationsUpdated;
import app.obdario.com.events.conversationEvents.MessagesLoaded;
import app.obdario.com.events.conversationEvents.MessagesUpdated;
import app.obdario.com.events.socketEvents.PushEvent;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.NotificationsHelper;
import app.obdario.com.helpers.interfaces.Callback;
import app.obdario.com.helpers.interfaces.ConversationCallback;
import app.obdario.com.helpers.interfaces.ConversationsCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.MessagesCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.ConversationUser;
import app.obdario.com.models.Message;
import app.obdario.com.models.User;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Messaging extends Application implements ConversationsCallback, MessagesCallback {

    private static final String TAG = "Messaging Data";
    /**
     * Only getInstance creates this and registers it on the event bus, so push events reach the
     * instance that getInstance returns.
     */
    private static Messaging instance = null;

    /**
     * Displayed conversations with the newest first, which moveOnTop keeps. loadMoreConversations
     * pages from Conversation.getLastConversationDate of this list, so the order matters.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();
    /**
     * Conversations fetched by getConversationByUserId with displayConversation false. They are
     * not displayed or counted, but lookups by id and by user still find them, and onNewMessage
     * moves one into the displayed list when a message arrives for it.
     */
    private ArrayList<Conversation> hiddenConversations = new ArrayList<>();

    /**
     * Creates the single instance on first use and registers it with the bus once, so onPushEvent
     * gets socket events only after this has been called.
     */
    public static Messaging getInstance() {
        if (instance == null) {
            instance = new Messaging();
            EventBus.getInstance()
                    .register(instance);
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy. When the list is empty, this also starts a fetch whose
     * answer comes later in callback, so the first callers see an empty list and must wait for
     * ConversationsUpdated. As long as the list stays empty, every call starts another fetch.
     */
    public ArrayList<Conversation> getConversations() {
        if (conversations.isEmpty()) {
            ConversationCalls.getInstance()
                    .getConversations(this);
        }
        return conversations;
    }

    /**
     * Asks for the page after the oldest listed conversation by sending its date as a string; the
     * same callback as the first page merges the answer.
     */
    public void loadMoreConversations() {
        ConversationCalls.getInstance()
                .loadMoreConversations(
                        DateHelper.getStringFromDate(
                                Conversation.getLastConversationDate(conversations)),
                        this);
    }

    @Override
    public void callback(List<Conversation> conversations) {
        // Pages are appended; a conversation that an earlier answer listed is taken out first, so
        // fetching the same page twice lists each conversation once.
        this.conversations.removeAll(conversations);
        this.conversations.addAll(conversations);
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * On the first call, this creates the message list and fetches the first page, which
     * callback(List<Message>, int) later puts at the head. On later calls it posts MessagesLoaded
     * with 0 at once, so the view refreshes from the list it already has. The list returned is the
     * conversation's own and fills in when the answer comes.
     */
    public List<Message> getMessages(final Conversation conversation) {

        if (conversation.getMessages() == null) {
            conversation.initializeMessages();
            ConversationCalls.getInstance()
                    .getMessages(conversation.getId(), this);

        } else {
            EventBus.getInstance()
                    .post(new MessagesLoaded(conversation.getId(), 0));
        }

        return conversation.getMessages();
    }

    public void loadMoreMessages(final int conversationId) {

        // The conversation may be a hidden one; pages for it are loaded the same way.
        final Conversation conversation = getConversationFromAllConversations(conversationId);

        ConversationCalls.getInstance()
                .getMessages(conversationId, conversation.getLastMessageId(), new MessagesCallback() {
                    @Override
                    public void callback(List<Message> messages, int conversationId) {
                        Log.i("PRINT", "MORE MESSAGES LOADED");
                        // The page is reversed before it goes in at index 0: a page received as
                        // [c, b, a] is inserted as a, b, c ahead of the messages already held.
                        Collections.reverse(messages);
                        conversation.getMessages().addAll(0, messages);
                        EventBus.getInstance()
                                .post(new MessagesLoaded(conversationId, messages.size()));
                    }
                });
    }

    @Override
    public void callback(List<Message> messages, int conversationId) {
        // If the conversation was removed before the response arrived, this lookup returns null
        // and the page is dropped.
        Conversation conversation = getConversationFromAllConversations(conversationId);
        if (conversation == null) return;
        Collections.reverse(messages);
        // The first page goes before any messages already added live through onNewMessage; a
        // live one that the page holds too is kept once, in its place in the page.
        conversation.getMessages().removeAll(messages);
        conversation.getMessages().addAll(0, messages);
        // The count sent is the size of the page, and it includes any message that was already
        // there from a live push.
        EventBus.getInstance()
                .post(new MessagesLoaded(conversationId, messages.size()));
    }

    /**
     * Sends each socket push to a handler by its event name, reading the fields it needs from the
     * event's JSON object; names not listed here are ignored. When a field is missing, get returns
     * null, and the getAs call on it fails.
     */
    @Subscribe
    public void onPushEvent(PushEvent event) {

        switch (event.getEvent()
                .getEventName()) {
            case "conversation:message:created":
                Log.i("PRINT", "new message");
                // Message events carry the whole message, which the shared Gson instance parses;
                // the other events carry ids, and the seen event also carries a date string.
                Message message = GsonHelper.gson
                        .fromJson(event.getEvent()
                                .getObject(), Message.class);
                onNewMessage(message);
                break;

            case "conversation:created":
                int conversationId = event.getEvent()
                        .getObject()
                        .get("conversationId")
                        .getAsInt();
                onNewConversation(conversationId);
                break;

            case "conversation:seen":
                conversationId = event.getEvent()
                        .getObject()
                        .get("conversationId")
                        .getAsInt();
                int userId = event.getEvent()
                        .getObject()
                        .get("userId")
                        .getAsInt();
                String lastSeen = event.getEvent()
                        .getObject()
                        .get("lastSeen")
                        .getAsString();
                // lastSeen arrives as a UTC string and becomes a Date before it is stored on the
                // conversation.
                onHasSeen(conversationId, userId, DateHelper.getDateFromUTCString(lastSeen));
                break;

            case "conversation:startWriting":
                conversationId = event.getEvent()
                        .getObject()
                        .get("conversationId")
                        .getAsInt();
                userId = event.getEvent()
                        .getObject()
                        .get("userId")
                        .getAsInt();
                onStartWriting(conversationId, userId);
                break;

            case "conversation:stopWriting":
                conversationId = event.getEvent()
                        .getObject()
                        .get("conversationId")
                        .getAsInt();
                userId = event.getEvent()
                        .getObject()
                        .get("userId")
                        .getAsInt();
                onStopWriting(conversationId, userId);
                break;

            case "conversation:message:edited":
                message = GsonHelper.gson
                        .fromJson(event.getEvent()
                                .getObject(), Message.class);
                onEditedMessage(message);
                break;

            case "conversation:message:corrected":
                message = GsonHelper.gson
                        .fromJson(event.getEvent()
                                .getObject(), Message.class);
                onCorrectedMessage(message);
                break;
        }
    }

    /**
     * Puts one message, either pushed or sent by sendNewMessage, into the cached state. There are
     * three cases. For a hidden conversation, the method moves it to the displayed list and runs
     * again. For an unknown conversation, it fetches the conversation and notifies when the answer
     * comes. For a known conversation, it stores the message and moves the conversation to the
     * top.
     */
    public void onNewMessage(final Message message) {

        Conversation hiddenConversation = getConversationFromHiddenConversation(message.getConversationId());

        if (hiddenConversation != null) {
            // The conversation is appended here, and the call below finds it in the displayed list
            // and moves it to the top. That inner call posts the update events, so this branch
            // posts none of its own.
            conversations.add(hiddenConversation);
            hiddenConversations.remove(hiddenConversation);
            onNewMessage(message);

        } else {
            final Conversation conversation = Conversation.getConversationById(conversations, message.getConversationId());

            if (conversation == null) {
                // The message itself is not added to the fetched conversation here. The events
                // posted below go out at once, before the fetch, and the callback posts them again
                // after loadConversation has put the conversation on top.
                loadConversation(message.getConversationId(), new ConversationCallback() {
                    @Override
                    public void callback(Conversation conversationLoaded) {
                        sendOnlineNotificationForNewMessage(conversationLoaded, message, conversationLoaded.getSender(message));
                        EventBus.getInstance()
                                .post(new MessagesUpdated(message.getConversationId()));
                        EventBus.getInstance()
                                .post(new ConversationsUpdated());
                    }
                });

            } else {

                // The messages were never loaded, so only the last message is set; getMessages
                // fetches the full list when the conversation is opened.
                if (conversation.getMessages() == null) {
                    conversation.setLastMessage(message);
                    moveOnTop(conversation);
                    sendOnlineNotificationForNewMessage(conversation, message, conversation.getSender(message));

                } else {
                    conversation.addMessage(message);
                    moveOnTop(conversation);
                    sendOnlineNotificationForNewMessage(conversation, message, conversation.getSender(message));
                }
            }
            EventBus.getInstance()
                    .post(new MessagesUpdated(message.getConversationId()));
            EventBus.getInstance()
                    .post(new ConversationsUpdated());
        }
    }

    /**
     * Notifies only for messages from other users. A message the current user sends passes through
     * onNewMessage too, but it produces no notification.
     */
    public void sendOnlineNotificationForNewMessage(Conversation conversation, Message message, User sender) {
        if (message.getUserId() != Account.getInstance()
                .getCurrentUser()
                .getId()) {
            NotificationsHelper.getInstance()
                    .sendOnlineNotificationForNewMessage(message, conversation.getSender(message));
        }
    }

    /**
     * remove matches by equals, so an equal object already in the list is taken out before this
     * one goes in at index 0; a conversation not in the list is just inserted.
     */
    public void moveOnTop(Conversation conversation) {
        conversations.remove(conversation);
        conversations.add(0, conversation);
    }

    /**
     * Fetches a conversation by id, puts it at the top of the displayed list and posts
     * ConversationsUpdated, then hands it to the caller's callback.
     */
    public void loadConversation(int conversationId, final ConversationCallback callback) {
        ConversationCalls.getInstance()
                .getConversation(conversationId, new ConversationCallback() {
                    @Override
                    public void callback(Conversation conversation) {
                        addConversation(conversation);
                        callback.callback(conversation);
                    }
                });
    }

    private void addConversation(Conversation conversation) {
        // A listed copy with the same id is replaced, so each conversation is listed once.
        moveOnTop(conversation);
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * The push carries only the id, so the whole conversation is fetched and then added at the
     * top.
     */
    public void onNewConversation(int conversationId) {
        ConversationCalls.getInstance()
                .getConversation(conversationId, new ConversationCallback() {
                    @Override
                    public void callback(Conversation conversation) {
                        addConversation(conversation);
                    }
                });
    }

    /**
     * Seen and typing pushes change only displayed conversations; hidden conversations and unknown
     * ids are ignored, with no fetch.
     */
    public void onHasSeen(int conversationId, int userId, Date lastSeen) {
        Conversation conversation = Conversation.getConversationById(conversations, conversationId);
        if (conversation != null) {
            conversation.setHasSeen(userId, lastSeen);
            EventBus.getInstance()
                    .post(new ConversationsUpdated());
        }
    }

    public void onStartWriting(int conversationId, int userId) {
        Conversation conversation = Conversation.getConversationById(conversations, conversationId);
        if (conversation != null) {
            conversation.startWriting(userId);
            EventBus.getInstance()
                    .post(new ConversationsUpdated());
        }
    }

    public void onStopWriting(int conversationId, int userId) {
        Conversation conversation = Conversation.getConversationById(conversations, conversationId);
        if (conversation != null) {
            conversation.stopWriting(userId);
            EventBus.getInstance()
                    .post(new ConversationsUpdated());
        }
    }

    public void onEditedMessage(Message editedMessage) {
        updateMessageData(editedMessage);
    }

    public void onCorrectedMessage(Message correctedMessage) {
        updateMessageData(correctedMessage);
    }

    /**
     * Edits and corrections are handled alike: the stored message takes the pushed message's data.
     * Nothing happens when the conversation or the message is not held, and only
     * ConversationsUpdated is posted.
     */
    public void updateMessageData(Message updatedMessage) {
        Conversation conversation = Conversation.getConversationById(conversations, updatedMessage.getConversationId());

        // A conversation whose messages were never loaded has nothing to update.
        if (conversation != null && conversation.getMessages() != null) {
            Message savedMessage = Message.getMessageById(conversation.getMessages(), updatedMessage.getId());
            if (savedMessage != null) {
                savedMessage.setData(updatedMessage.getData());
                EventBus.getInstance()
                        .post(new ConversationsUpdated());
            }
        }
    }

    /**
     * A random UUID is set, and the message is shown at once through onNewMessage, before the
     * socket send. The send callback then posts MessagesUpdated again.
     */
    public void sendNewMessage(final Message message) {
        message.setUuid(UUID.randomUUID()
                .toString());
        onNewMessage(message);
        Socket.getInstance()
                .newMessage(message, new Callback() {
                    @Override
                    public void callback() {
                        EventBus.getInstance()
                                .post(new MessagesUpdated(message.getConversationId()));
                    }
                });
    }

    /**
     * The local message is changed first, then sent, and both events are posted without waiting
     * for an answer from the socket.
     */
    public void editMessage(Message message, String editedText) {
        message.editMessage(editedText);
        Socket.getInstance()
                .editMessage(message);
        EventBus.getInstance()
                .post(new MessagesUpdated(message.getConversationId()));
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * Same order as editMessage: first the local change, with its comment text, then the socket
     * send and the events.
     */
    public void correctMessage(Message message, String correctedText, String commentText) {
        message.correctMessage(correctedText, commentText);
        Socket.getInstance()
                .correctMessage(message);
        EventBus.getInstance()
                .post(new MessagesUpdated(message.getConversationId()));
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * Looks in the displayed conversations, then in the hidden ones. A cached match calls back at
     * once; on a miss, the one-on-one conversation with that user is fetched and the callback runs
     * later, after the conversation has been placed by displayConversation.
     */
    public void getConversationByUserId(final int userId, final ConversationCallback callback, final boolean displayConversation) {

        Conversation conversation = getConversationByUserId(userId);

        if (conversation != null) {
            callback.callback(conversation);
        } else {
            ConversationCalls.getInstance()
                    .getConversationByUserId(userId, new ConversationCallback() {
                        @Override
                        public void callback(Conversation conversation) {
                            if (displayConversation) {
                                // Put on top, so the list stays newest first for paging.
                                moveOnTop(conversation);
                            } else {
                                hiddenConversations.add(conversation);
                            }
                            callback.callback(conversation);
                        }
                    });
        }
    }

    /**
     * Removes the conversation locally and refreshes the view first, then asks the server to hide
     * it.
     */
    public void deleteConversation(int conversationId) {

        removeConversationFromArray(conversationId);
        EventBus.getInstance()
                .post(new ConversationsUpdated());

        ConversationCalls.getInstance()
                .hideConversation(conversationId, new IntCallback() {
                    @Override
                    public void callback(int statusCode) {

                    }
                });
    }

    /**
     * The lookup also searches the hidden conversations, but only the displayed list is changed.
     */
    public void removeConversationFromUserId(int userId) {
        Conversation conversation = getConversationByUserId(userId);

        if (conversation != null) {
            removeConversationFromArray(conversation.getId());
        }
    }

    public void removeConversationFromArray(Integer conversationId) {
        // The Conversation used for removal is built from the id alone, so equals must match
        // conversations by id for this to take anything out.
        conversations.remove(new Conversation(conversationId));
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * Displayed conversations are searched first, so a conversation held in both lists is returned
     * from the displayed one.
     */
    public Conversation getConversationFromAllConversations(int conversationId) {
        Conversation conversation = getConversationFromDisplayedConversation(conversationId);
        if (conversation == null) {
            conversation = getConversationFromHiddenConversation(conversationId);
        }
        return conversation;
    }

    public Conversation getConversationFromDisplayedConversation(int conversationId) {
        return Conversation.getConversationById(conversations, conversationId);
    }

    public Conversation getConversationFromHiddenConversation(int conversationId) {
        return Conversation.getConversationById(hiddenConversations, conversationId);
    }

    public Conversation getConversationByUserId(int userId) {
        // Matching is done by getOneOnOneConversationByUserId, first in the displayed list and
        // then in the hidden one.
        Conversation conversation = Conversation.getOneOnOneConversationByUserId(conversations, userId);
        if (conversation == null) {
            conversation = Conversation.getOneOnOneConversationByUserId(hiddenConversations, userId);
        }
        return conversation;
    }

    /**
     * Marks the current user's member as seen now on the device, tells the socket, and posts
     * ConversationsUpdated without waiting for the seen push.
     */
    public void seenConversation(Conversation conversation) {

        conversation.getMyself()
                .setLastSeenNow();
        Socket.getInstance()
                .conversationSeen(new ConversationUser(conversation.getId(), Account.getInstance()
                        .getCurrentUser()
                        .getId()));
        EventBus.getInstance()
                .post(new ConversationsUpdated());
    }

    /**
     * Typing state is only sent here; other users' typing state changes through the start and stop
     * pushes.
     */
    public void startWriting(Conversation conversation) {
        Socket.getInstance()
                .startWriting(new ConversationUser(conversation.getId(), Account.getInstance()
                        .getCurrentUser()
                        .getId()));
    }

    public void stopWriting(Conversation conversation) {
        Socket.getInstance()
                .stopWriting(new ConversationUser(conversation.getId(), Account.getInstance()
                        .getCurrentUser()
                        .getId()));
    }

    /**
     * Counts displayed conversations only; a hidden conversation never adds to this count.
     */
    public int getUnseenConversationsCount() {
        int count = 0;
        for (Conversation conversation : conversations) {
            if (conversation.hasUnreadMessages()) {
                count++;
            }
        }
        return count;
    }

    /**
     * New lists replace the old ones instead of clearing them. A list that getConversations
     * returned earlier keeps its contents and gets no more updates, and the bus registration stays
     * in place.
     */
    public void reset() {
        this.conversations = new ArrayList<>();
        this.hiddenConversations = new ArrayList<>();
    }
}
