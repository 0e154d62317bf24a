/*
 * Retrofit calls for conversations and their messages, parsed into Conversation and Message
 * models. Each list comes from a plain call and from an overload that adds a cursor as a query
 * parameter.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.Conversation;
import app.obdario.com.models.Message;

import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ConversationEndpoints {

    final static String endpointsBaseUrl = "/api/conversations";

    @GET("/api/conversations/")
    Call<List<Conversation>> getConversations();

    /**
     * Uses the same path as getConversations and differs only by the lastConversationDate query
     * parameter, which is sent as a preformatted string.
     */
    @GET("/api/conversations/")
    Call<List<Conversation>> loadMoreConversations(@Query("lastConversationDate") String lastModifiedDate);

    @GET("/api/conversations/{conversationId}/messages/")
    Call<List<Message>> getMessages(@Path("conversationId") int conversationId);

    /**
     * Same messages path, with lastMessageId added as a query parameter.
     */
    @GET("/api/conversations/{conversationId}/messages/")
    Call<List<Message>> getMessages(@Path("conversationId") int conversationId, @Query("lastMessageId") int lastMessageId);

    @GET("/api/conversations/{conversationId}/")
    Call<Conversation> getConversation(@Path("conversationId") int conversationId);

    /**
     * Gets the one-on-one conversation with a user through POST rather than GET and returns it as
     * a Conversation.
     */
    @POST("/api/conversations/one-on-one-conversation/user/{userId}/")
    Call<Conversation> getConversationByUserId(@Path("userId") int userId);

    @PUT("/api/conversations/{conversationId}/hide/")
    Call<ResponseBody> hideConversation(@Path("conversationId") int conversationId);
}
