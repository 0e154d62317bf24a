/*
 * Creates and fires lists of listeners for several result types. For each callback interface there
 * is a factory that wraps one callback in a new mutable ArrayList, and a caller that invokes every
 * callback in list order with the same value. A caller can therefore start a list with one
 * listener, append more, and deliver a result to all of them at once. Two int constants are also
 * declared here.
 */
package app.obdario.com.helpers;

import app.obdario.com.helpers.interfaces.BooleanCallback;
import app.obdario.com.helpers.interfaces.ConversationsCallback;
import app.obdario.com.helpers.interfaces.FriendRequestsCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.FriendRequest;
import app.obdario.com.models.User;

import java.util.ArrayList;
import java.util.List;

public class CallbackHelper {

    /**
     * Plain constants with values 2 and 1; no method in this class reads them.
     */
    public static final int NOTIFICATION_COUNT = 2;
    public static final int NOTIFICATION_UNSEEN = 1;


    public static List<UserCallback> newUserCallbacks(UserCallback userCallback){
        List<UserCallback> userCallbacks = new ArrayList<>();
        userCallbacks.add(userCallback);
        return userCallbacks;
    }

    /**
     * Iterates the list directly, so a callback that adds to or removes from the same list during
     * the loop triggers ConcurrentModificationException; an empty list does nothing.
     */
    public static void callUserCallbacks(List<UserCallback> userCallbacks, User user){
        for(UserCallback userCallback : userCallbacks){
            userCallback.callback(user);
        }
    }


    public static List<BooleanCallback> newBooleanCallbacks(BooleanCallback booleanCallback){
        List<BooleanCallback> booleanCallbacks = new ArrayList<>();
        booleanCallbacks.add(booleanCallback);
        return booleanCallbacks;
    }

    public static void callBooleanCallbacks(List<BooleanCallback> booleanCallbacks, Boolean value){
        for(BooleanCallback booleanCallback: booleanCallbacks){
            booleanCallback.callback(value);
        }
    }

    public static List<FriendRequestsCallback> newFriendRequestsCallbacks(FriendRequestsCallback friendRequestsCallback){
        List<FriendRequestsCallback> friendRequestsCallbacks = new ArrayList<>();
        friendRequestsCallbacks.add(friendRequestsCallback);
        return friendRequestsCallbacks;
    }

    /**
     * Every callback receives the same ArrayList instance, so any change one callback makes to it
     * is seen by the callbacks after it.
     */
    public static void callFriendRequestsCallbacks(List<FriendRequestsCallback> friendRequestsCallbacks, ArrayList<FriendRequest> friendRequests){
        for(FriendRequestsCallback friendRequestCallback: friendRequestsCallbacks){
            friendRequestCallback.callback(friendRequests);
        }
    }

    /**
     * This no-argument overload returns null, not a list, unlike the single-argument version
     * below.
     */
    public static IntCallback newStatusCodeCallbacks(){
        return null;
    }
    public static List<IntCallback> newStatusCodeCallbacks(IntCallback intCallback){
        List<IntCallback> intCallbackArrayList = new ArrayList<>();
        intCallbackArrayList.add(intCallback);
        return intCallbackArrayList;
    }

    /**
     * Delivers the same status code to each callback in insertion order.
     */
    public static void callStatusCodeCallbacks(List<IntCallback> intCallbacks, int statusCode){
        for (IntCallback intCallback: intCallbacks){
            intCallback.callback(statusCode);
        }
    }


    public static List<ConversationsCallback> newConversationsCallbacks(ConversationsCallback conversationCallback){
        List<ConversationsCallback> conversationCallbackArrayList = new ArrayList<>();
        conversationCallbackArrayList.add(conversationCallback);
        return conversationCallbackArrayList;
    }

    /**
     * As with the other callers, the conversations list is shared by reference across all
     * callbacks.
     */
    public static void callConversationsCallbacks(List<ConversationsCallback> conversationsCallbacks, List<Conversation> conversations){
        for (ConversationsCallback conversationCallback: conversationsCallbacks){
            conversationCallback.callback(conversations);
        }
    }

}
