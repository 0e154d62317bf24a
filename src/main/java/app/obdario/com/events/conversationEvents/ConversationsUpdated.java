/*
 * Payload-free event whose only state is its name, "ConversationsUpdated".
 */
package app.obdario.com.events.conversationEvents;

import app.obdario.com.events.Event;

public class ConversationsUpdated extends Event {

    public ConversationsUpdated(){
        super();
        this.name = "ConversationsUpdated";
    }
}
