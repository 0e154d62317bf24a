/*
 * One Retrofit DELETE on a user's buddy path, with the id placed in the URL and the reply kept as
 * raw JSON.
 */
package app.obdario.com.api.endpoints;

import com.google.gson.JsonElement;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Path;

public interface BuddyEndpoints {

    final static String endpointsBaseUrl = "/api/buddies";

    @DELETE("/api/buddies/user/{userId}/")
    Call<JsonElement> deleteFriend(@Path("userId") int userId);

}
