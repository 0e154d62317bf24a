/*
 * One Retrofit POST that sends a map of form fields as the body of a feedback report.
 */
package app.obdario.com.api.endpoints;

import com.squareup.okhttp.ResponseBody;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ReportEndpoints {

    final static String endpointsBaseUrl = "/api/reports";

    @POST("/api/reports/feedback/")
    Call<ResponseBody> createFeedback(@Body HashMap formFields);

}
