/*
 * Callback interface that hands a List of User objects to its receiver.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.User;

import java.util.List;

public interface UsersCallback {
    void callback(List<User> users);
}
