package app.obdario.com.models;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.obdario.com.api.calls.BuddyCalls;
import app.obdario.com.api.calls.UsersCalls;
import app.obdario.com.components.UserProfile.UserProfileActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.accountEvents.UserUpdatedEvent;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.models.abstracts.ImageDrawable;
import app.obdario.com.services.Messaging;

import com.bumptech.glide.Glide;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A user as the server sends it: the account itself (/me), a search result, a profile or a
 * conversation participant. The text getters return "" and the id list getters an empty list
 * when the server left the field out, since callers use them without null checks.
 */
public class User extends ImageDrawable {

    private Integer id;
    private String username;
    private String firstname;
    private String lastname;
    private String profilePicture;
    private String description;
    private String country;
    private String address;
    private Date birthdate;
    /**
     * 0 not given, 1 male, 2 female (Constants.MALE_GENDER / FEMALE_GENDER).
     */
    private int gender;
    private ArrayList<Integer> interests;
    private ArrayList<Integer> nativeLanguageIds;
    private ArrayList<Integer> learningLanguageIds;
    private ArrayList<LearningLanguageLevel> learningLanguageLevels;
    /**
     * Last time the user's socket pinged the server; drives isConnected.
     */
    private Date lastPing;
    /**
     * Only set on conversation participants: the date up to which this user has seen the
     * conversation.
     */
    private Date lastSeen;
    /**
     * Relation between the current user and this one; the server may leave it out (search).
     */
    private RelationState relationState;

    /**
     * Account settings. A key missing from the JSON leaves the value false.
     */
    private boolean hideInSearch;
    private boolean acceptNotificationOnNewBuddy;
    private boolean acceptNotificationOnNewBuddyRequest;
    private boolean acceptNotificationOnNewMessage;
    private boolean acceptReminderNotifications;
    private boolean acceptBuddyRequests;
    private boolean acceptDirectMessageFromAnyone;

    /**
     * Local state fed by the socket startWriting/stopWriting events; never sent nor read by Gson.
     */
    private transient boolean isWriting;

    /**
     * Null on a user whose JSON had no id.
     */
    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * trim removes the joining space when one part is "", e.g. "Ann" and "" give "Ann".
     */
    public String getFullname() {
        return (firstname + " " + lastname).trim();
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address != null ? address : "";
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * The birthdate as shown to the user, in the device's date format and zone (e.g. "Mar 1,
     * 2016"); "" when there is none, so length() tells whether one is known.
     */
    public String getBirthdateAsString() {
        return birthdate != null ? DateFormat.getDateInstance().format(birthdate) : "";
    }

    /**
     * A String, as it goes straight to TextView.setText; needs a birthdate.
     */
    public String getAgeInYears() {
        return String.valueOf(DateHelper.getAgeFromDate(birthdate));
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public ArrayList<Integer> getInterests() {
        // Created once and then kept, so adding to the returned list changes this user.
        if (interests == null) interests = new ArrayList<>();
        return interests;
    }

    public void setInterests(ArrayList<Integer> interests) {
        // Stores the caller's list itself; later changes to it show here.
        this.interests = interests;
    }

    public ArrayList<Integer> getNativeLanguageIds() {
        // Created once and then kept, like getInterests.
        if (nativeLanguageIds == null) nativeLanguageIds = new ArrayList<>();
        return nativeLanguageIds;
    }

    public void setNativeLanguageIds(ArrayList<Integer> nativeLanguageIds) {
        this.nativeLanguageIds = nativeLanguageIds;
    }

    public ArrayList<Integer> getLearningLanguageIds() {
        // Created once and then kept, like getInterests.
        if (learningLanguageIds == null) learningLanguageIds = new ArrayList<>();
        return learningLanguageIds;
    }

    public void setLearningLanguageIds(ArrayList<Integer> learningLanguageIds) {
        this.learningLanguageIds = learningLanguageIds;
    }

    /**
     * May be null; LanguagesViewAdapter accepts that.
     */
    public ArrayList<LearningLanguageLevel> getLearningLanguageLevels() {
        return learningLanguageLevels;
    }

    /**
     * Online when the last ping is less than TIME_BEFORE_OFFLINE_IN_SECONDS old (the socket pings
     * every PING_TIMER_IN_SECONDS).
     */
    public boolean isConnected() {
        // The comparison is strict. With a limit of 60 s, a ping 59 s old is online and one 60 s
        // old is not. The 1000L makes the product a long.
        return lastPing != null
                && new Date().getTime() - lastPing.getTime() < Constants.TIME_BEFORE_OFFLINE_IN_SECONDS * 1000L;
    }

    /**
     * Text shown under the name: "Online", or when the user was last connected.
     */
    public String getConnectionState() {
        if (isConnected()) return "Online";
        // No ping at all gives "Offline" with no time.
        return lastPing != null ? "Last seen " + DateHelper.beautifyDate(lastPing) : "Offline";
    }

    public Date getLastPing() {
        return lastPing;
    }

    /**
     * isConnected works this out again on each call, so a state already on screen only changes
     * when it is asked again.
     */
    public void setLastPing(Date lastPing) {
        this.lastPing = lastPing;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public void setHasSeen(Date lastSeen) {
        // This is the value that hasSeen compares with message dates.
        this.lastSeen = lastSeen;
    }

    public void setLastSeenNow() {
        // Marks everything up to the device's current time as seen.
        this.lastSeen = new Date();
    }

    /**
     * True when this user has seen the conversation at or after the message was created.
     */
    public boolean hasSeen(Message message) {
        // A message created at exactly lastSeen counts as seen. The message needs a createdAt,
        // since Date.before throws on null.
        return lastSeen != null && !lastSeen.before(message.getCreatedAt());
    }

    public boolean isWriting() {
        return isWriting;
    }

    public void setIsWriting(boolean isWriting) {
        this.isWriting = isWriting;
    }

    public RelationState getRelationState() {
        return relationState;
    }

    /**
     * Replaces the relation state, e.g. (1, true) right after the current user sent a request.
     */
    public void newRelationState(int state, boolean isSender) {
        // A new object is made rather than the old one changed, so a RelationState taken earlier
        // from getRelationState keeps its old values.
        this.relationState = new RelationState(state, isSender);
    }

    /**
     * Once the server confirms, the user is marked unfriended, the one-on-one conversation is
     * dropped from the local list and UserUpdatedEvent is posted.
     */
    public void removeFromFriendsAndConversation() {
        // Nothing changes locally until the callback runs.
        BuddyCalls.getInstance().deleteFriend(id, endRelation(Constants.IS_UNFRIEND));
    }

    /**
     * Same as removeFromFriendsAndConversation but blocks the user.
     */
    public void blockUserAndRemoveConversation() {
        // Same flow as removeFromFriendsAndConversation; only the call and the final state differ.
        UsersCalls.getInstance().blockUser(id, endRelation(Constants.IS_BLOCKED));
    }

    /**
     * The answer to an unfriend or a block: the new state, the conversation dropped, the event.
     */
    private IntCallback endRelation(final int state) {
        // The state is fixed when the callback is built, before the request is sent; it is only
        // applied when the callback runs.
        return new IntCallback() {
            @Override
            public void callback(int code) {
                // The new state is set before the event is posted, so subscribers that read
                // getRelationState see it.
                newRelationState(state, false);
                // Uses the id of the enclosing User, the user being unfriended or blocked.
                Messaging.getInstance().removeConversationFromUserId(id);
                // Goes through EventBus, so subscribers run on the main thread whatever thread
                // this callback runs on.
                EventBus.getInstance().post(new UserUpdatedEvent());
            }
        };
    }

    public boolean hideInSearch() {
        return hideInSearch;
    }

    public void setHideInSearch(boolean hideInSearch) {
        this.hideInSearch = hideInSearch;
    }

    public boolean acceptNotificationOnNewBuddy() {
        return acceptNotificationOnNewBuddy;
    }

    public void setAcceptNotificationOnNewBuddy(boolean acceptNotificationOnNewBuddy) {
        this.acceptNotificationOnNewBuddy = acceptNotificationOnNewBuddy;
    }

    public boolean acceptNotificationOnNewBuddyRequest() {
        return acceptNotificationOnNewBuddyRequest;
    }

    public void setAcceptNotificationOnNewBuddyRequest(boolean acceptNotificationOnNewBuddyRequest) {
        this.acceptNotificationOnNewBuddyRequest = acceptNotificationOnNewBuddyRequest;
    }

    public boolean acceptNotificationOnNewMessage() {
        return acceptNotificationOnNewMessage;
    }

    public void setAcceptNotificationOnNewMessage(boolean acceptNotificationOnNewMessage) {
        this.acceptNotificationOnNewMessage = acceptNotificationOnNewMessage;
    }

    public boolean acceptReminderNotifications() {
        return acceptReminderNotifications;
    }

    public void setAcceptReminderNotifications(boolean acceptReminderNotifications) {
        this.acceptReminderNotifications = acceptReminderNotifications;
    }

    public boolean acceptBuddyRequests() {
        return acceptBuddyRequests;
    }

    public void setAcceptBuddyRequests(boolean acceptBuddyRequests) {
        this.acceptBuddyRequests = acceptBuddyRequests;
    }

    public boolean acceptDirectMessageFromAnyone() {
        return acceptDirectMessageFromAnyone;
    }

    public void setAcceptDirectMessageFromAnyone(boolean acceptDirectMessageFromAnyone) {
        this.acceptDirectMessageFromAnyone = acceptDirectMessageFromAnyone;
    }

    @Override
    public void setImageDrawable(Context context, ImageView view) {
        // profilePicture goes to Glide as it is, whether or not it is null.
        Glide.with(context)
                .load(profilePicture)
                .centerCrop()
                .crossFade(0)
                .into(view);
    }

    @Override
    public void setImageDrawable(View v, ImageView view) {
        Glide.with(v.getContext())
                .load(profilePicture)
                .centerCrop()
                .crossFade(0)
                .into(view);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("username", username)
                .add("relation state", relationState)
                .add("last ping", lastPing)
                .add("last seen", lastSeen)
                .toString();
    }

    /**
     * Returns null, not an exception, when no user has that id.
     */
    public static User getUserById(ArrayList<User> users, final int userId) {
        // With a default given, Iterables.find returns null instead of throwing
        // NoSuchElementException. The first match wins.
        return Iterables.find(users, new Predicate<User>() {
            @Override
            public boolean apply(User user) {
                // == unboxes getId(), so a user without an id in the list throws
                // NullPointerException.
                return user.getId() == userId;
            }
        }, null);
    }

    /**
     * Listener that opens the profile of the given user.
     */
    public static View.OnClickListener getGoToUserProfileListener(final Context context, final int userId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserProfileActivity.newIntent(context, userId));
            }
        };
    }

    /**
     * Relation between the current user and another one; state holds one of the Constants
     * NO_REQUEST_SENT 0, REQUEST_SENT 1, ARE_FRIENDS 2, IS_BLOCKED 3, IS_UNFRIEND 4.
     */
    public static class RelationState {

        public int state;
        /**
         * True when the current user is the one who sent the request.
         */
        private boolean isSender;

        public RelationState(int state, boolean isSender) {
            this.state = state;
            this.isSender = isSender;
        }

        public boolean isRequestPending() {
            // Pending in either direction; isSender tells which side sent the request.
            return state == Constants.REQUEST_SENT;
        }

        /**
         * No request either way, including after an unfriend, so a new one can be sent.
         */
        public boolean noRequestPending() {
            return state == Constants.NO_REQUEST_SENT || state == Constants.IS_UNFRIEND;
        }

        public boolean isBlocked() {
            return state == Constants.IS_BLOCKED;
        }

        public boolean areFriends() {
            return state == Constants.ARE_FRIENDS;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("state", state)
                    .add("is sender", isSender)
                    .toString();
        }
    }
}
