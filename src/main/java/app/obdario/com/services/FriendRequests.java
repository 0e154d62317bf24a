/*
 * Caches pending friend requests for the whole process and updates them from FriendRequestsCalls
 * replies and from push events received on the Otto EventBus. The first read starts a fetch whose
 * reply refills the same list in place. Accepts, declines and incoming pushes then edit that list.
 * Each change posts PendingFriendRequestsUpdated, so holders of the list know to re-read it.
 */
package app.obdario.com.services;

import android.app.Application;

import app.obdario.com.api.calls.FriendRequestsCalls;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.friendRequestEvents.PendingFriendRequestsUpdated;
import app.obdario.com.events.socketEvents.PushEvent;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.NotificationsHelper;
import app.obdario.com.helpers.interfaces.FriendRequestsCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.models.FriendRequest;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FriendRequests extends Application
{
    private static FriendRequests instance = null;

    /**
     * Callers receive this very list, so it is refilled in place rather than replaced, except by
     * reset.
     */
    private ArrayList<FriendRequest> pendingFriendRequests = new ArrayList<>();
    private Boolean isPendingFriendRequestsInit = false;

    public static FriendRequests getInstance()
    {
        if (instance == null) {
            instance = new FriendRequests();
            // Registering with the bus is what lets onPushEvent receive PushEvents.
            EventBus.getInstance().register(instance);
        }
        return instance;
    }

    /**
     * Returns the cached list at once, empty until the first reply. Each call made before that
     * reply starts another fetch, since the flag is set only inside pendingFriendRequestCallback.
     */
    public ArrayList<FriendRequest> getPendingFriendRequests() {
        if (!isPendingFriendRequestsInit) {
            FriendRequestsCalls.getInstance().getPendingFriendRequests(pendingFriendRequestCallback);
        }
        return pendingFriendRequests;
    }


    /**
     * The reply's status code is ignored: the request is dropped from the cache whatever the
     * server answered.
     */
    public void acceptFriendRequest(final int friendRequestId) {
        IntCallback acceptFriendRequestCallback = new IntCallback() {
            @Override
            public void callback(int statusCode) {
                callbackAcceptedFriendRequest(friendRequestId);
            }
        };
        FriendRequestsCalls.getInstance().acceptFriendRequest(friendRequestId, acceptFriendRequestCallback);
    }

    public void declineFriendRequest(final int friendRequestId) {
        IntCallback declineFriendRequestCallback = new IntCallback() {
            @Override
            public void callback(int statusCode) {
                callbackDeclineFriendRequest(friendRequestId);
            }
        };
        FriendRequestsCalls.getInstance().declineFriendRequest(friendRequestId, declineFriendRequestCallback);
    }

    /**
     * Send a friend request to a new users
     *
     * @param receiverId new friend id
     */
    public void sendFriendRequest(int receiverId) {
        FriendRequest friendRequest = new FriendRequest();
        friendRequest.setReceiverId(receiverId);
        FriendRequestsCalls.getInstance().createFriendRequest(friendRequest, sendFriendRequestCallback);
    }

    /**
     * Remove accepted friend request for local cache
     *
     * @param friendRequestId accepted friend request id
     */
    public void callbackAcceptedFriendRequest(int friendRequestId) {
        // ArrayList.remove matches through equals, so an entry goes only if FriendRequest treats
        // an id-only object as equal to the cached one. The event is posted even when nothing
        // matched.
        pendingFriendRequests.remove(new FriendRequest(friendRequestId));
        EventBus.getInstance().post(new PendingFriendRequestsUpdated());
    }

    /**
     * Remove declined friend request for local cache
     *
     * @param friendRequestId declined friend request id
     */
    public void callbackDeclineFriendRequest(int friendRequestId) {
        pendingFriendRequests.remove(new FriendRequest(friendRequestId));
        EventBus.getInstance().post(new PendingFriendRequestsUpdated());
    }

    /**
     * get count of all local pending friend request
     *
     * @return count of local pending friend request
     */
    public int getPendingFriendRequestsCount() {
        // Counts only what is cached and starts no fetch, so it reads 0 until a fetch has
        // answered.
        return pendingFriendRequests.size();
    }

    @Subscribe
    public void onPushEvent(PushEvent event) {
        // Parses the JSON payload with Gson into a FriendRequest for the two handled event names;
        // any other name is ignored.
        switch (event.getEvent().getEventName()) {
            case "friendRequest:created:peer":
                FriendRequest friendRequest = GsonHelper.gson.fromJson(event.getEvent().getObject(), FriendRequest.class);
                this.onNewFriendRequest(friendRequest);
                break;
            case "friendRequest:accepted:peer":
                FriendRequest acceptedFriendRequest = GsonHelper.gson.fromJson(event.getEvent().getObject(), FriendRequest.class);
                this.onNewFriendRequestAccepted(acceptedFriendRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the pending list untouched; it only notifies about the receiver and posts an update
     * event.
     */
    private void onNewFriendRequestAccepted(FriendRequest friendRequest) {
        NotificationsHelper.getInstance().sendOnlineNotificationForAcceptedFriendRequest(friendRequest.getReceiver());
        EventBus.getInstance().post(new PendingFriendRequestsUpdated());

    }

    /**
     * Inserts at index 0 so the newest request comes first. If the initial fetch has not answered
     * yet, its reply clears the list.
     */
    public void onNewFriendRequest(FriendRequest friendRequest) {
        this.pendingFriendRequests.add(0, friendRequest);
        NotificationsHelper.getInstance().sendOnlineNotificationForNewFriendRequest(friendRequest.getSender());
        EventBus.getInstance().post(new PendingFriendRequestsUpdated());
    }

    /**
     * Marks the cache initialised and swaps in the server's requests while keeping the same list
     * object.
     */
    FriendRequestsCallback pendingFriendRequestCallback = new FriendRequestsCallback() {
        @Override
        public void callback(ArrayList<FriendRequest> friendRequests) {
            isPendingFriendRequestsInit = true;
            pendingFriendRequests.clear();
            pendingFriendRequests.addAll(friendRequests);
            EventBus.getInstance().post(new PendingFriendRequestsUpdated());
        }
    };

    IntCallback sendFriendRequestCallback = new IntCallback() {
        @Override
        public void callback(int statusCode) {

        }
    };

    /**
     * Replaces the list with a new object, so references obtained earlier stop seeing updates. The
     * cleared flag makes the next read fetch again.
     */
    public void reset() {
        this.pendingFriendRequests = new ArrayList<>();
        this.isPendingFriendRequestsInit = false;
    }

}
