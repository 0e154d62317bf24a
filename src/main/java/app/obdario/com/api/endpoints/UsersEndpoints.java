/*
 * Retrofit calls on a single user, each with the user id as a path segment: fetching the User
 * model, reading the last ping as raw JSON, and blocking through POST.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.User;

import com.google.gson.JsonElement;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface UsersEndpoints {

    final static String endpointsBaseUrl = "/api/users";

    @GET("/api/users/{userId}/")
    Call<User> getUser(@Path("userId") int userId);

    @GET("/api/users/{userId}/last-ping/")
    Call<JsonElement> getLastPing(@Path("userId") int userId);

    @POST("/api/users/{userId}/block/")
    Call<JsonElement> blockUser(@Path("userId") int userId);

}
