/*
 * Event subtype with no data of its own; the constructor only assigns a fixed name.
 */
package app.obdario.com.events.notificationEvents;

import app.obdario.com.events.Event;

public class NotificationsUpdated extends Event {

    public NotificationsUpdated() {
        this.name = "Notifications Updated Event";

    }
}
