/*
 * Models one chat message whose text and edit or correction details live in a JSON object under
 * the keys "message", "correction", "comment" and "edited". The text constructor stamps the
 * current time and the current account user as sender. getComparison diffs the original text
 * against the correction word by word. The green and red builders then turn that diff into HTML
 * showing the insertions or the deletions. isSentByMe compares the sender with the account's
 * current user.
 */
package app.obdario.com.models;

import app.obdario.com.helpers.DiffMatchPatch;
import app.obdario.com.helpers.DiffMatchPatchHelper;
import app.obdario.com.services.Account;

import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class Message {

    private JsonObject data;
    private Date createdAt;
    private Date updatedAt;
    private int type;
    private int id;
    private int conversationId;
    private int userId;
    private String uuid;

    /**
     * Both timestamps are set to the moment of construction. The sender id is read from the
     * account, so a current user must already be set or this throws NullPointerException.
     */
    public Message(String text, int conversationId) {
        this.conversationId = conversationId;
        this.createdAt = new Date();
        this.updatedAt = new Date();
        data = new JsonObject();
        data.addProperty("message", text);
        userId = Account.getInstance().getCurrentUser().getId();
    }

    /**
     * Stores the corrected text; a null comment leaves any earlier comment untouched instead of
     * removing it.
     */
    public void correctMessage(String correction, String comment) {
        data.addProperty("correction", correction);
        if (comment != null) data.addProperty("comment", comment);
    }

    /**
     * Overwrites the text and sets the "edited" key that isMessageEdited checks for.
     */
    public void editMessage(String editedText) {
        data.addProperty("message", editedText);
        data.addProperty("edited", true);
    }

    /**
     * Needs both "message" and "correction" to be present, so call it only when isCorrected is
     * true.
     */
    public LinkedList<DiffMatchPatch.Diff> getComparison() {
        return DiffMatchPatchHelper.diffWordMode(data.get("message").getAsString(), data.get("correction").getAsString());
    }

    /**
     * Keeps equal text and wraps inserted text in green font tags, skipping deletions. For
     * example, the diff EQUAL "I ", DELETE "go", INSERT "went", EQUAL " home" gives "I " + green
     * "went" + " home".
     */
    public String getGreenComparison() {
        String greenComparison = "";
        LinkedList<DiffMatchPatch.Diff> diffs = getComparison();
        for (DiffMatchPatch.Diff diff : diffs) {
            if (diff.operation.equals(DiffMatchPatch.Operation.EQUAL)) {
                greenComparison += diff.text;
            } else if (diff.operation.equals(DiffMatchPatch.Operation.INSERT)) {
                greenComparison += "<font color=\"#669801\">" + diff.text + "</font>";
            }
        }
        return greenComparison;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public String getCorrection() {
        return data.get("correction").getAsString();
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gives an empty string when the "message" key is missing rather than failing.
     */
    public String getMessageText() {
        return data.get("message") != null ? data.get("message").getAsString() : "";
    }

    /**
     * Mirror of getGreenComparison that keeps deletions in red and drops insertions, so the
     * example above gives "I " + red "go" + " home".
     */
    public String getRedComparison() {
        String redComparison = "";
        LinkedList<DiffMatchPatch.Diff> diffs = getComparison();
        for (DiffMatchPatch.Diff diff : diffs) {
            if (diff.operation.equals(DiffMatchPatch.Operation.EQUAL)) {
                redComparison += diff.text;
            } else if (diff.operation.equals(DiffMatchPatch.Operation.DELETE)) {
                redComparison += "<font color=\"#CB0101\">" + diff.text + "</font>";
            }
        }
        return redComparison;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * These two checks look only at whether the key exists, not at its value.
     */
    public boolean isCorrected() {
        return data.get("correction") != null;
    }

    public boolean isMessageEdited() {
        return data.get("edited") != null;
    }

    /**
     * Returns false when there is no current account user instead of throwing.
     */
    public boolean isSentByMe() {
        return Account.getInstance().getCurrentUser() != null
                && userId == Account.getInstance().getCurrentUser().getId();
    }

    /**
     * Returns the first message with the given id, or null when none matches.
     */
    public static Message getMessageById(ArrayList<Message> messages, final int messageId) {
        return Iterables.find(messages, new Predicate<Message>() {
            @Override
            public boolean apply(Message message) {
                return message.getId() == messageId;
            }
        }, null);
    }

    @Override
    public boolean equals(Object message) {
        return message instanceof Message && ((Message) message).getId() == id;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("conversationId", conversationId)
                .add("Date", createdAt)
                .add("Message", data)
                .toString();
    }

}
