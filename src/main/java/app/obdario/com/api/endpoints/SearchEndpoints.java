/*
 * Retrofit calls that find users by a filter map, by a name placed in the path, or by a list of
 * user ids.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.User;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface SearchEndpoints {

    final static String endpointsBaseUrl = "/api/search";

    /**
     * Each map entry becomes its own query parameter.
     */
    @GET("/api/search/")
    Call<JsonElement> searchUsers(@QueryMap Map<String, Object> filters);

    @GET("/api/search/users/{username}/")
    Call<List<User>> searchUsersByName(@Path("username") String username);

    /**
     * Retrofit repeats the userIds parameter once per element, so [3, 7] is sent as
     * userIds=3&userIds=7.
     */
    @GET("/api/search/load-more/")
    Call<List<User>> loadMoreUsers(@Query("userIds") List<Integer> userIds);
}
