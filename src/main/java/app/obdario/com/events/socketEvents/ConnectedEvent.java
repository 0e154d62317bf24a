/*
 * Data-less Event whose only action is assigning its fixed name string.
 */
package app.obdario.com.events.socketEvents;

import app.obdario.com.events.Event;

public class ConnectedEvent extends Event {

    public ConnectedEvent() {
        this.name = "socket connected socket event";
    }
}
