/*
 * Callback interface that hands one Message object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Message;

public interface MessageCallback {
    void callback(Message message);
}
