/*
 * Retrofit sign-in calls on the Facebook and Google mobile callback paths, which pass every
 * argument as a query parameter and return the reply as an unparsed JsonElement.
 */
package app.obdario.com.api.endpoints;

import com.google.gson.JsonElement;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AuthenticationEndpoints {

    final static String endpointsBaseUrl = "/api/auth";

    @GET("/api/auth/facebook/callback-mobile/")
    Call<JsonElement> facebookSignIn(@Query("username") String username, @Query("password") String password, @Query("access_token") String facebookToken);

    @GET("/api/auth/google/callback-mobile/")
    Call<JsonElement> googleSignIn(@Query("code") String authorizationCode);
}
