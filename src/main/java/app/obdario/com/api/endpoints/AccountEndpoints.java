/*
 * Retrofit calls for the signed-in account: reading the current user and updating language levels,
 * language id lists, profile fields and the profile picture, with every update returning the raw
 * response body.
 */
package app.obdario.com.api.endpoints;

import app.obdario.com.models.User;
import app.obdario.com.models.UserParam;

import com.squareup.okhttp.ResponseBody;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface AccountEndpoints {

    /**
     * Each annotation below repeats its full path, so changing this constant alone does not change
     * any request URL.
     */
    final static String endpointsBaseUrl = "/api/account";

    @GET("/api/account/me/")
    Call<User> getMe();

    @PUT("/api/account/languages/set-level/")
    Call<ResponseBody> setLevels(@Body HashMap levels);

    @PUT("/api/account/languages/learning/")
    Call<ResponseBody> updateLearningLanguageIds(@Body HashMap learningLanguageIds);

    @PUT("/api/account/languages/native/")
    Call<ResponseBody> updateNativeLanguageIds(@Body HashMap nativeLanguageIds);

    @PUT("/api/account/update/")
    Call<ResponseBody> updateParam(@Body UserParam userParam);

    @POST("/api/account/update-profile-picture/")
    Call<ResponseBody> updateProfilePicture(@Body HashMap profilePictureBase64);

}
