/*
 * Callback interface that hands one Conversation object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Conversation;

public interface ConversationCallback {
    void callback(Conversation conversation);
}
