/*
 * Wraps the conversation and message endpoints in asynchronous Retrofit calls built from the
 * shared API instance, whose cookie store carries the session. The fetch methods hand the parsed
 * body to their callback only when the status is 200. Any other status, and every network failure,
 * ends without a callback; failures only print the stack trace. Message fetches pass the
 * conversation id back with the list, so one callback can serve several conversations.
 * hideConversation alone reports the raw status code.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.ConversationEndpoints;
import app.obdario.com.helpers.interfaces.ConversationCallback;
import app.obdario.com.helpers.interfaces.ConversationsCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.MessagesCallback;
import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;

import com.squareup.okhttp.ResponseBody;

import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * ConversationCalls
 * Singleton class that centralised the conversations and messages related api calls
 */
public class ConversationCalls {
    private static ConversationCalls instance;

    private ConversationEndpoints conversationEndpoints;

    /**
     * Passes a null context, so API must have been created first, as the application does at
     * startup.
     */
    public static ConversationCalls getInstance() {
        if (instance == null) {
            instance = new ConversationCalls();

            instance.conversationEndpoints = API.getInstance(null).getRetrofit().create(ConversationEndpoints.class);
        }
        return instance;
    }

    public void getConversation(int id, final ConversationCallback conversationCallback) {
        Call<Conversation> call = conversationEndpoints.getConversation(id);
        call.enqueue(new Callback<Conversation>() {

            @Override
            public void onResponse(Response<Conversation> response, Retrofit retrofit) {
                // Only a 200 reaches the callback; a 404 or any other code is dropped without
                // notice.
                if (response.code() == 200) {
                    conversationCallback.callback(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    /**
     * Same 200-only rule as getConversation, but the lookup is keyed by a user id instead of a
     * conversation id.
     */
    public void getConversationByUserId(int userId, final ConversationCallback conversationCallback) {
        Call<Conversation> call = conversationEndpoints.getConversationByUserId(userId);
        call.enqueue(new Callback<Conversation>() {
            @Override
            public void onResponse(Response<Conversation> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    conversationCallback.callback(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    /**
     * Fetches the conversation list with no date key, unlike loadMoreConversations.
     */
    public void getConversations(final ConversationsCallback conversationsCallback) {
        Call<List<Conversation>> call = conversationEndpoints.getConversations();
        call.enqueue(new Callback<List<Conversation>>() {
            @Override
            public void onResponse(Response<List<Conversation>> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    conversationsCallback.callback(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    /**
     * Paging is keyed on the updatedAt string of the last conversation already loaded, passed
     * through unchanged.
     */
    public void loadMoreConversations(String lastConversationDate, final ConversationsCallback conversationsCallback) {
        Call<List<Conversation>> call = conversationEndpoints.loadMoreConversations(lastConversationDate);
        call.enqueue(new Callback<List<Conversation>>() {
            @Override
            public void onResponse(Response<List<Conversation>> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    conversationsCallback.callback(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }


    /**
     * Both getMessages overloads capture conversationId and pass it back with the list, since the
     * response body itself is handed over unchanged.
     */
    public void getMessages(final int conversationId, final MessagesCallback messagesCallback) {
        Call<List<Message>> call = conversationEndpoints.getMessages(conversationId);
        call.enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Response<List<Message>> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    messagesCallback.callback(response.body(), conversationId);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    /**
     * Same as the other overload, except that lastMessageId is also sent to the endpoint; results
     * come back through the same callback with the same conversationId.
     */
    public void getMessages(final int conversationId, int lastMessageId, final MessagesCallback messagesCallback) {
        Call<List<Message>> call = conversationEndpoints.getMessages(conversationId, lastMessageId);
        call.enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Response<List<Message>> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    messagesCallback.callback(response.body(), conversationId);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    /**
     * Unlike the fetch methods, this reports any status code to the caller, but a network failure
     * still never calls back.
     */
    public void hideConversation(int conversationId, final IntCallback intCallback) {
        Call<ResponseBody> call = conversationEndpoints.hideConversation(conversationId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                intCallback.callback(response.code());
            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

}
