/*
 * Callback interface that hands a List of Conversation objects to its receiver.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Conversation;

import java.util.List;

public interface ConversationsCallback {
    void callback(List<Conversation> conversations);
}
