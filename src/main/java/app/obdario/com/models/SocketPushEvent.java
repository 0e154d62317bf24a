package app.obdario.com.models;

import com.google.common.base.MoreObjects;
import com.google.gson.JsonObject;

/**
 * Envelope of the socket "push" event: {"eventName": "...", "object": {...}}. The object is
 * kept as JSON and read by whoever handles that event name.
 */
public class SocketPushEvent {

    private String eventName;
    /**
     * Kept as raw JSON so each handler can parse it into its own type; null when the push has no
     * object.
     */
    private JsonObject object;

    public String getEventName() {
        return eventName;
    }

    public JsonObject getObject() {
        return object;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("eventName", eventName)
                .add("object", object)
                .toString();
    }
}
