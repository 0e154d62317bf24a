/*
 * Callback interface that hands one User object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.User;

public interface UserCallback {
    void callback(User user);
}
