/*
 * Receives GCM push messages and turns each into an offline notification. onMessageReceived reads
 * an integer "type" from the bundle and dispatches to one of three parse methods. Each method
 * reads JSON strings from the bundle key "user" (and also "message" for a new message), parses
 * them with GsonHelper and passes the results to the NotificationsHelper singleton. Types outside
 * the three constants are ignored.
 */
package app.obdario.com.gcm;

import android.os.Bundle;
import android.util.Log;

import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.NotificationsHelper;
import app.obdario.com.models.Message;
import app.obdario.com.models.User;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMListenerService extends GcmListenerService {
    private static final String TAG = "GCMListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "onMessageReceived() called with: " + "from = [" + from + "], data = [" + data + "]");
        // The type travels as a string; Integer.parseInt throws NumberFormatException when the key
        // is absent (null) or not numeric, so such a message ends here before any dispatch.
        int type = Integer.parseInt(data.getString("type"));
        Log.i("PRINT",String.valueOf(type));
        switch (type) {
            case Constants.NEW_MESSAGE_NOTIFICATION:
                parseAndSendNotificationForNewMessage(data);
                break;
            case Constants.NEW_FRIEND_REQUEST_NOTIFICATION:
                parseAndSendNotificationForNewFriendRequest(data);
                break;
            case Constants.NEW_FRIEND_REQUEST_ACCEPT_NOTIFICATION:
                parseAndSendNotificationForAcceptedFriendRequest(data);
                break;
            // Any other type value produces no notification.
            default:
                break;
        }
    }

    /**
     * Sender and message arrive as two separate JSON strings; both are parsed before the
     * notification helper is called.
     */
    public void parseAndSendNotificationForNewMessage(Bundle data) {
        String messageString = data.getString("message");
        String userString = data.getString("user");
        User user = GsonHelper.parseUser(userString);
        Message message = GsonHelper.parseMessage(messageString);
        NotificationsHelper.getInstance().sendOfflineNotificationForNewMessage(message, user);
    }


    /**
     * Only the sender is needed here, so just the "user" key is read.
     */
    public void parseAndSendNotificationForNewFriendRequest(Bundle data) {
        String userString = data.getString("user");
        User user = GsonHelper.parseUser(userString);
        NotificationsHelper.getInstance().sendOfflineNotificationForNewFriendRequest(user);
    }


    public void parseAndSendNotificationForAcceptedFriendRequest(Bundle data) {
        String userString = data.getString("user");
        User user = GsonHelper.parseUser(userString);
        NotificationsHelper.getInstance().sendOfflineNotificationForAcceptedFriendRequest(user);
    }


}
