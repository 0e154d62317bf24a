/*
 * Event that wraps one SocketPushEvent given at construction and returns it unchanged from its
 * getter, alongside a fixed name.
 */
package app.obdario.com.events.socketEvents;

import app.obdario.com.events.Event;
import app.obdario.com.models.SocketPushEvent;

public class PushEvent extends Event {

    private SocketPushEvent event;

    public PushEvent(SocketPushEvent event) {
        this.name = "on push socket event";
        this.event = event;
    }

    public SocketPushEvent getEvent() {
        return event;
    }

}
