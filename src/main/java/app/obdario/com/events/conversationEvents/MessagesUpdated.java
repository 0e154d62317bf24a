/*
 * Event carrying one conversation id, fixed at construction; it shares its name string with
 * MessagesLoaded.
 */
package app.obdario.com.events.conversationEvents;

import app.obdario.com.events.Event;

public class MessagesUpdated extends Event {

   private int conversationId;

   public MessagesUpdated(int conversationId){
        super();
        this.name = "MessagesUpdated";

        this.conversationId = conversationId;
    }

   public int getConversationId() {
      return conversationId;
   }
}
