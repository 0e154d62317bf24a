package app.obdario.com.models;

/**
 * Socket payload naming a user of a conversation, sent as {"conversationId": N, "userId": M}.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ConversationUser {

    /**
     * Field names are the JSON keys of the payload, so renaming one changes what is sent.
     */
    private int conversationId;
    private int userId;

    public ConversationUser(int conversationId, int userId) {
        this.conversationId = conversationId;
        this.userId = userId;
    }

}
