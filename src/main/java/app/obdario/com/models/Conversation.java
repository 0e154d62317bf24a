/*
 * Models one chat conversation: its participants, its message list and its most recent message,
 * plus static lookups over lists of conversations. Mutators such as addMessage, startWriting,
 * stopWriting and setHasSeen change lastMessage or a participant found by id in conversationUsers.
 * The status readers hasUnreadMessages, getSeenUsers, isSeenByPeers and getIsWritingUsers derive
 * their answers from that same shared state. Within this class only initializeMessages creates the
 * message list, so it has to run before addMessage. Images are loaded into views through Glide
 * using the address built by getImage.
 */
package app.obdario.com.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.obdario.com.constants.Constants;
import app.obdario.com.models.abstracts.ImageDrawable;

import com.bumptech.glide.Glide;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Date;

public class Conversation extends ImageDrawable {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = Conversation.class.getSimpleName();
    private Date createdAt;
    private Date updatedAt;
    /**
     * Most recent message, set by addMessage or setLastMessage; the preview, unread and seen
     * checks all read it, and null means no message yet.
     */
    private Message lastMessage;
    /**
     * Within this class this list is created only by initializeMessages; until then addMessage
     * throws a NullPointerException and getMessages returns null.
     */
    private ArrayList<Message> messages;
    private int id;
    private int type;
    private String image;
    private String title;
    /**
     * The current user's own entry; hasUnreadMessages compares its last-seen date with the time of
     * the last message.
     */
    private User myself;
    private User user;
    /**
     * Participants searched by id for the writing and seen updates; index 0 is treated as the peer
     * by getPeer and by getOneOnOneConversationByUserId.
     */
    private ArrayList<User> conversationUsers;

    public Conversation(int id) {
        this.id = id;
    }

    /**
     * Returns the first participant, so an empty participant list makes this throw
     * IndexOutOfBoundsException.
     */
    public User getPeer() {
        return conversationUsers.get(0);
    }

    /**
     * Gives an empty string instead of null when there is no last message, so callers can use the
     * text without a null check.
     */
    public String getLastMessageAsText() {
        return lastMessage != null ? lastMessage.getMessageText() : "";
    }

    /**
     * Unread means a last message with a creation date exists and either myself has never seen
     * anything, or someone else sent the message after myself's last-seen date. The null-lastSeen
     * case is tested first so the second branch never calls before on null. For example, last seen
     * at 10:00 and a peer's message at 10:05 gives true, while a message of my own at 10:05 gives
     * false.
     */
    public boolean hasUnreadMessages() {
        return ((lastMessage != null && lastMessage.getCreatedAt() != null && myself.getLastSeen() == null) ||
                (lastMessage != null && lastMessage.getCreatedAt() != null && !lastMessage.isSentByMe() && myself.getLastSeen().before(lastMessage.getCreatedAt())));
    }

    /**
     * Compares the number of participants who have seen the last message with the total number of
     * participants; with no last message the seen list is empty, so the result is true only when
     * there are no participants.
     */
    public boolean isSeenByPeers() {
        return getSeenUsers().size() == conversationUsers.size();
    }

    // type 2 marks a group conversation
    public boolean isGroupConversation() {
        return type == Constants.CONVERSATION_GROUP;
    }

    /**
     * Reads the head of the message list and returns 0 when the list is empty; note that
     * addMessage appends at the tail.
     */
    public int getLastMessageId() {
        Message message = Iterables.getFirst(messages, null);
        return message != null ? message.getId() : 0;
    }

    /**
     * Appends to the tail and also makes the message the lastMessage, keeping the unread and seen
     * checks in step with the list.
     */
    public void addMessage(Message message) {
        lastMessage = message;
        messages.add(message);
    }

    /**
     * Collects the participants whose hasSeen accepts the current last message; with no last
     * message the result is an empty list.
     */
    public ArrayList<User> getSeenUsers() {
        ArrayList<User> seenUsers = new ArrayList<>();
        if (lastMessage != null) {
            for (User user : conversationUsers) {
                if (user.hasSeen(lastMessage)) seenUsers.add(user);
            }
        }
        return seenUsers;
    }

    /**
     * Collects the participants whose writing flag is currently set by startWriting or
     * stopWriting.
     */
    public ArrayList<User> getIsWritingUsers() {
        ArrayList<User> isWritingUsers = new ArrayList<>();
        for (User user : conversationUsers) {
            if (user.isWriting()) isWritingUsers.add(user);
        }
        return isWritingUsers;
    }

    /**
     * Looks the participant up by id and sets the writing flag; an id not in conversationUsers is
     * silently ignored, and stopWriting below follows the same rule.
     */
    public void startWriting(int userId) {
        User user = User.getUserById(conversationUsers, userId);
        if (user != null) user.setIsWriting(true);
    }

    public void stopWriting(int userId) {
        User user = User.getUserById(conversationUsers, userId);
        if (user != null) user.setIsWriting(false);

    }

    /**
     * Records a last-seen date on the matching participant, which getSeenUsers later checks
     * against the last message; unknown ids are ignored.
     */
    public void setHasSeen(int userId, Date lastSeen) {
        User user = User.getUserById(conversationUsers, userId);
        if (user != null) user.setHasSeen(lastSeen);
    }

    /**
     * Linear scan of the participants by the message's userId; returns null when the sender is not
     * in conversationUsers.
     */
    public User getSender(Message message) {
        for (User user : conversationUsers) {
            if (user.getId() == message.getUserId()) {
                return user;
            }
        }
        return null;
    }

    public void initializeMessages() {
        messages = new ArrayList<>();
    }

    /**
     * Loads the image address from getImage into the view with a centre crop and a zero-length
     * cross-fade, so the image appears without an animation.
     */
    @Override
    public void setImageDrawable(Context context, ImageView view) {
        Glide.with(context)
                .load(getImage())
                .centerCrop()
                .crossFade(0)
                .into(view);
    }

    /**
     * Same loading steps as the Context overload, but the context is taken from the given view.
     */
    @Override
    public void setImageDrawable(View v, ImageView view) {
        Glide.with(v.getContext())
                .load(getImage())
                .centerCrop()
                .crossFade(0)
                .into(view);
    }

    public User getMyself() {
        return myself;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A value containing "avatar" gets a fixed site address put in front of it, so a path such as
     * "uploads/avatar1.png" becomes a full address, while any other value is returned unchanged; a
     * null image throws NullPointerException.
     */
    public String getImage() {
        return image.contains("avatar") ? "https://www.chatapp.example/" + image : image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("image", image)
                .add("type", type)
                .add("Date", createdAt)
                .add("User", user)
                .add("last Message", lastMessage)
                .add("conversation users ", conversationUsers)
                .add("messages ", messages)
                .toString();
    }

    @Override
    public boolean equals(Object conversation) {
        // Equality is by id alone, and hashCode matches it.
        return conversation instanceof Conversation && ((Conversation) conversation).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Returns the first conversation with the given id, or null when none matches.
     */
    public static Conversation getConversationById(ArrayList<Conversation> conversations, final int conversationId) {
        return Iterables.find(conversations, new Predicate<Conversation>() {
            @Override
            public boolean apply(Conversation conversation) {
                return conversation.getId() == conversationId;
            }
        }, null);
    }

    // types 1 and 3 are conversations with a single peer
    public static Conversation getOneOnOneConversationByUserId(ArrayList<Conversation> conversations, final int userId) {
        // Matches on the first participant's id and returns null when no conversation of those
        // types has that peer.
        return Iterables.find(conversations, new Predicate<Conversation>() {
            @Override
            public boolean apply(Conversation conversation) {
                return ((conversation.type == Constants.CONVERSATION_ONE_ON_ONE || conversation.type == Constants.CONVERSATION_LIVE_CHAT)
                        && conversation.conversationUsers.get(0) != null && conversation.conversationUsers.get(0).getId() == userId);
            }
        }, null);
    }

    /**
     * Takes the updatedAt of the final list element, or null for an empty list; the list order
     * decides which conversation counts as last.
     */
    public static Date getLastConversationDate(ArrayList<Conversation> conversations) {
        Conversation conversation = Iterables.getLast(conversations, null);
        return conversation != null ? conversation.getUpdatedAt() : null;
    }
}
