/*
 * One Retrofit PUT that sends a map as the request body to the Google token path and returns the
 * raw response body.
 */
package app.obdario.com.api.endpoints;

import com.squareup.okhttp.ResponseBody;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.PUT;

public interface MobileEndpoints {

    final static String endpointsBaseUrl = "/api/mobile";

    @PUT("/api/mobile/token/google/")
    Call<ResponseBody> addToken(@Body HashMap token);

}
