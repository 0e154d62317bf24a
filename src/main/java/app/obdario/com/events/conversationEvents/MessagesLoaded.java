/*
 * Event carrying a conversation id and a size, both fixed at construction and read through
 * getters. Its name, "MessagesUpdated", equals MessagesUpdated's, so only the class distinguishes
 * them.
 */
package app.obdario.com.events.conversationEvents;

import app.obdario.com.events.Event;

public class MessagesLoaded extends Event {

   private int conversationId;
   private int size;

   public MessagesLoaded(int conversationId, int size){
        super();
        this.name = "MessagesUpdated";

        this.conversationId = conversationId;
      this.size = size;
    }

   public int getConversationId() {
      return conversationId;
   }

   public int getSize() {
      return size;
   }
}
