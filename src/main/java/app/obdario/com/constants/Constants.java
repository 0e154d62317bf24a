/*
 * Shared string keys and integer codes for the rest of the app: state keys, friend relation and
 * request states, onboarding steps, notification kinds, socket event names and timings, and search
 * and conversation parameters. The values are plain literals, not enums, so codes from different
 * groups overlap. For example, ARE_FRIENDS and FRIEND_REQUEST_STATE_ARE_FRIEND are both 2, while
 * FRIEND_REQUEST_PENDING_STATE is 0 and FRIEND_REQUEST_STATE_PENDING is 1.
 */
package app.obdario.com.constants;

public class Constants {
    public static final String IS_CONNECTED = "isConnected";
    public static final String ONBOARDING_STATE = "onboarding:state";

    /**
     * Relation status codes run from 0 to 4; compare a value only against this group, because
     * other groups reuse the same numbers.
     */
    public static final int NO_REQUEST_SENT = 0;
    public static final int REQUEST_SENT = 1;
    public static final int ARE_FRIENDS = 2;
    public static final int IS_BLOCKED = 3;
    public static final int IS_UNFRIEND = 4;

    public static final int FRIEND_REQUEST_TYPE_ASK_FOR_NON_NATIVE_EXCHANGE = 1;
    public static final int FRIEND_REQUEST_TYPE_ASK_FOR_NATIVE_EXCHANGE = 2;
    public static final int FRIEND_REQUEST_TYPE_ASK_FOR_BUDDY = 3;

    /**
     * This request-state group counts pending 0, accepted 1 and declined 2. The group below counts
     * none 0, pending 1 and friends 2, so the value 1 means accepted here but pending there.
     */
    public static final int FRIEND_REQUEST_ACCEPTED_STATE = 1;
    public static final int FRIEND_REQUEST_DECLINED_STATE = 2;
    public static final int FRIEND_REQUEST_PENDING_STATE = 0;

    public static final int FRIEND_REQUEST_STATE_ARE_FRIEND = 2;
    public static final int FRIEND_REQUEST_STATE_PENDING = 1;
    public static final int FRIEND_REQUEST_STATE_NO_FRIEND_REQUEST = 0;

    /**
     * Onboarding steps are numbered 1 to 7 in order, and 7 marks completion.
     */
    public static final int ONBOARDING_LEARNING_LANGUAGE = 1;
    public static final int ONBOARDING_NATIVE_LANGUAGE = 2;
    public static final int ONBOARDING_INTERESTS = 3;
    public static final int ONBOARDING_GENDER = 4;
    public static final int ONBOARDING_PROFILE_PICTURE = 5;
    public static final int ONBOARDING_DESCRIPTION = 6;
    public static final int ONBOARDING_FINISHED = 7;

    public static final String DEVICE_REGISTRATION_COMPLETED = "DEVICE_REGISTRATION_COMPLETED";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

   /**
    * Notification kinds start at 0, unlike most other groups here, which start at 1.
    */
   public static final int NEW_MESSAGE_NOTIFICATION = 0;
   public static final int NEW_FRIEND_REQUEST_NOTIFICATION = 1;
   public static final int NEW_FRIEND_REQUEST_ACCEPT_NOTIFICATION = 2;

    /** Socket Io */
    public static final int PING_TIMER_IN_SECONDS = 15;
    public static final int TIME_BEFORE_OFFLINE_IN_SECONDS = 30;
    public static final String SOCKET_PING = "pingConnected";


    /** Socket emitter */
    public static final String SOCKET_START_WRITING = "conversation:startWriting";
    public static final String SOCKET_STOP_WRITING = "conversation:stopWriting";

    /** Socket receiver */
    public static final String SOCKET_NEW_FRIEND_REQUEST_CREATED_PEER = "friendRequest:created:peer";
    public static final String SOCKET_NEW_FRIEND_REQUEST_ACCEPTED_PEER = "friendRequest:accepted:peer";
    public static final String SOCKET_NEW_FRIEND_REQUEST_ACCEPTED_ME = "friendRequest:accepted:me";
    public static final String SOCKET_NEW_MESSAGE = "conversation:message:created";
    public static final String SOCKET_NEW_CONVERSATION = "conversation:created";
    public static final String SOCKET_EDITED_MESSAGE = "conversation:message:edited";
    public static final String SOCKET_CORRECTED_MESSAGE = "conversation:message:corrected";
    public static final String SOCKET_HAS_SEEN = "conversation:seen";

    /**
     * API CONSTANTS
     */
    public static final int SEARCH_MIN_AGE = 13;
    public static final int SEARCH_MAX_AGE = 100;

    public static final int SEARCH_WITH_NATIVE = 1;
    public static final int SEARCH_WITH_NON_NATIVE = 2;
    public static final int SEARCH_WITH_ALL = 3;
    public static final int SEARCH_USERS_BY_LOAD = 10;

    /**
     * Search gender codes and profile gender codes share values, 1 for male and 2 for female; only
     * search adds 3 for all.
     */
    public static final int SEARCH_GENDER_MALE = 1;
    public static final int MALE_GENDER = 1;
    public static final int SEARCH_GENDER_FEMALE = 2;
    public static final int FEMALE_GENDER = 2;
    public static final int SEARCH_GENDER_ALL = 3;

    /**
     * Conversation kinds run from 1 to 3: one-on-one, group and live chat.
     */
    public static final int CONVERSATION_ONE_ON_ONE = 1;
    public static final int CONVERSATION_GROUP = 2;
    public static final int CONVERSATION_LIVE_CHAT = 3;

    public static final int FEEDBACK_ANDROID_TYPE = 10;

}
