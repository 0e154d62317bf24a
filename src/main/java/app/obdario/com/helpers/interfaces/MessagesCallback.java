/*
 * Callback interface that hands a List of Message objects plus a lastPage number.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Message;

import java.util.List;

public interface MessagesCallback {
    void callback(List<Message> messages, int lastPage);
}
