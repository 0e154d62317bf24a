package app.obdario.com.models;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * A friend request between two users. Only receiverId is set by the app, when it sends one; the
 * boxed fields stay null and are left out of that request body.
 */
public class FriendRequest {

    private Integer id;
    private Integer receiverId;
    private User sender;
    private User receiver;

    public FriendRequest() {
    }

    /**
     * A stub carrying only the id, to find the matching request in a list.
     */
    public FriendRequest(int id) {
        this.id = id;
    }

    /**
     * Only for requests that came from the server, which always have an id.
     */
    public int getId() {
        // Unboxing throws NullPointerException when id is null, e.g. on an object built with the
        // empty constructor.
        return id;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    @Override
    public boolean equals(Object friendRequest) {
        // Equal by id only. Two requests that both lack an id are equal, since Objects.equal(null,
        // null) is true.
        return friendRequest instanceof FriendRequest && Objects.equal(((FriendRequest) friendRequest).id, id);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, as HashSet and HashMap need.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("receiverId", receiverId)
                .add("sender", sender)
                .add("receiver", receiver)
                .toString();
    }
}
