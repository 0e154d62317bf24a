/*
 * Event subtype carrying no payload; construction just sets a fixed name.
 */
package app.obdario.com.events.searchEvents;

import app.obdario.com.events.Event;

public class searchUpdated extends Event {
    public searchUpdated() {
        this.name = "search users Updated Event";
    }
}
