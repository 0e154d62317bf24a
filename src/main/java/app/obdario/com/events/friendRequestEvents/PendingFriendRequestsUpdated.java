/*
 * Payload-free Event subtype whose constructor only sets the fixed name inherited from Event, so
 * instances differ by type alone.
 */
package app.obdario.com.events.friendRequestEvents;

import app.obdario.com.events.Event;

public class PendingFriendRequestsUpdated extends Event {
    public PendingFriendRequestsUpdated() {
        this.name = "Friend Request Pending Updated Event";
    }
}
