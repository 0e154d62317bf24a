/*
 * Event carrying one Connection; its name equals UserUpdatedEvent's, so the names alone do not
 * tell the two apart.
 */
package app.obdario.com.events.connectionEvents;

import app.obdario.com.events.Event;
import app.obdario.com.models.Connection;

public class ConnectionEvent extends Event {

    public Connection connection;
    public ConnectionEvent(Connection connection){
        super();
        this.name = "on user updated event";
        this.connection = connection;
    }
}
