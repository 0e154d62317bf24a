/*
 * Payload-free event whose only state is its name, "error connection event".
 */
package app.obdario.com.events.connectionEvents;

import app.obdario.com.events.Event;

public class ErrorConnectionEvent extends Event {

    public ErrorConnectionEvent(){
        super();
        this.name = "error connection event";
    }
}
