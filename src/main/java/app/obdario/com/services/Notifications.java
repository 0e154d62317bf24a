/*
 * Caches the user's notifications and the count of unseen ones, filled by NotificationCalls
 * answers that reach the two callback methods, each of which posts NotificationsUpdated. The list
 * is fetched once, on first access, and grows by paging from the id of the last notification. The
 * count is asked for again on every read until its answer has arrived.
 */
package app.obdario.com.services;

import android.app.Application;
import android.util.Log;

import app.obdario.com.api.calls.NotificationCalls;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.notificationEvents.NotificationsUpdated;
import app.obdario.com.helpers.interfaces.IntegerCallback;
import app.obdario.com.helpers.interfaces.NotificationsCallback;
import app.obdario.com.models.Notification;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

public class Notifications extends Application implements NotificationsCallback, IntegerCallback {

    private static final String TAG = "Notifications Data";
    private static Notifications instance = null;

    /**
     * Stays 0 until an answer with type 2 comes back, and every getCountNotifications call before
     * that starts another request.
     */
    private int unseenNotificationsCount = 0;
    private boolean isUnseenNotificationsCountInitialized = false;

    private ArrayList<Notification> notifications = new ArrayList<>();
    private boolean isNotificationInitialized = false;

    public static Notifications getInstance() {
        if (instance == null) {
            instance = new Notifications();
        }
        return instance;
    }

    public ArrayList<Notification> getNotifications() {

        // The flag is set before the fetch, so calls made before the answer start no other one.
        if (!isNotificationInitialized) {
            isNotificationInitialized = true;
            NotificationCalls.getInstance()
                    .getNotifications(0, this);
        }
        return Notifications.instance.notifications;
    }

    /**
     * Pages from the id of the last notification held, or from 0 when none is held, which is the
     * same point the first fetch uses.
     */
    public void loadMoreNotifications() {
        NotificationCalls.getInstance()
                .getNotifications(getLastNotificationId(), this);
    }

    public int getCountNotifications() {

        if (!isUnseenNotificationsCountInitialized) {
            NotificationCalls.getInstance()
                    .getCountNotifications(this);
        }
        return unseenNotificationsCount;
    }

    /**
     * Only when the first notification is unseen does this send the seen request and mark every
     * notification held as seen; with an empty list nothing happens.
     */
    public void setSeenNotifications() {

        if (this.hasUnseenNotifications()) {
            NotificationCalls.getInstance()
                    .setNotificationsToSeen(this);
            emitEventNotificationsUpdated();

            for (Notification notification : notifications) {
                notification.setSeen(true);
            }
        }
    }

    @Override
    public void callback(List<Notification> notifications) {
        Log.d(TAG, notifications.toString());
        // Every answer, the first page or a later one, is appended to the list.
        Notifications.instance.notifications.addAll(notifications);
        EventBus.getInstance()
                .post(new NotificationsUpdated());
    }

    @Override
    public void callback(Integer count, int type) {
        switch (type) {
            // type 2 carries the unseen notifications count
            case 2:
                unseenNotificationsCount = count;
                isUnseenNotificationsCountInitialized = true;
                break;
        }
        // The event is posted for every answer type, including types this switch ignores.
        emitEventNotificationsUpdated();
    }

    /**
     * Only the first notification counts: an empty list or a seen first notification gives false,
     * whatever the other notifications hold.
     */
    public Boolean hasUnseenNotifications() {
        Notification firstNotification = Iterables.getFirst(Notifications.instance.notifications, null);
        return firstNotification != null && !firstNotification.isSeen();
    }

    public int getLastNotificationId() {
        Notification lastNotification = Iterables.getLast(Notifications.instance.notifications, null);
        return lastNotification != null ? lastNotification.getId() : 0;
    }

    public void emitEventNotificationsUpdated() {
        EventBus.getInstance()
                .post(new NotificationsUpdated());
    }
}
