/*
 * Callback interface that hands a List of Notification objects to its receiver.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Notification;

import java.util.List;

public interface NotificationsCallback {
    void callback(List<Notification> notifications);
}
