/*
 * Event with no fields of its own; the constructor assigns a fixed name.
 */
package app.obdario.com.events.socketEvents;

import app.obdario.com.events.Event;

public class DisconnectedEvent extends Event {

    public DisconnectedEvent() {
        this.name = "socket disconnected socket event";
    }

}
