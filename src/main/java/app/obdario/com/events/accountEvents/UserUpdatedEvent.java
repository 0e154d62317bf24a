/*
 * Payload-free event whose only state is its name, "on user updated event".
 */
package app.obdario.com.events.accountEvents;

import app.obdario.com.events.Event;

public class UserUpdatedEvent extends Event {

    public UserUpdatedEvent(){
        super();
        this.name = "on user updated event";
    }

}
