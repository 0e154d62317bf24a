/*
 * Retrofit calls for friend requests: listing pending received ones, creating one from a
 * FriendRequest body, deleting one by id, and accepting or declining one by id.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.FriendRequest;

import com.google.gson.JsonElement;
import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface FriendRequestsEndpoints {

    final static String endpointsBaseUrl = "/api/friend-requests";

    @GET("/api/friend-requests/pending-received/")
    Call<List<FriendRequest>> getPendingFriendRequests();

    @POST("/api/friend-requests/")
    Call<ResponseBody> createFriendRequest(@Body FriendRequest friendRequest);

    /**
     * Despite the method name, the id placed in this DELETE path is a friend request id, not a
     * user id.
     */
    @DELETE("/api/friend-requests/{friendRequestId}/")
    Call<JsonElement> deleteFriend(@Path("friendRequestId") int friendRequestId);

    /**
     * Accept and decline both use PUT and reply with a list of FriendRequest objects rather than
     * an empty body.
     */
    @PUT("/api/friend-requests/accept/{friendRequestId}/")
    Call<List<FriendRequest>> acceptFriendRequest(@Path("friendRequestId") int friendRequestId);

    @PUT("/api/friend-requests/decline/{friendRequestId}/")
    Call<List<FriendRequest>> declineFriendRequest(@Path("friendRequestId") int friendRequestId);

}
