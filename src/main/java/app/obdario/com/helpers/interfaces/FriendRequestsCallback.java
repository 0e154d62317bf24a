/*
 * Callback interface that hands an ArrayList of FriendRequest objects to its receiver.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.FriendRequest;

import java.util.ArrayList;

public interface FriendRequestsCallback {
    void callback(ArrayList<FriendRequest> requests);
}
