/*
 * Submits a text report to the server through a lazily created ReportEndpoints proxy and tells the
 * caller when the server answers 200.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.ReportEndpoints;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.interfaces.IntCallback;

import com.squareup.okhttp.ResponseBody;

import java.util.Arrays;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ReportCalls {
	private static ReportCalls instance;

	private ReportEndpoints reportEndpoints;

	public static ReportCalls getInstance() {
		if (instance == null) {
			instance = new ReportCalls();
			instance.reportEndpoints = API.getInstance(null).getRetrofit().create(ReportEndpoints.class);
		}
		return instance;
	}

	public void createReport(String text, final IntCallback callback) {
		HashMap<String, String> body = new HashMap<>();
		body.put("text", text);
		// The type constant is converted to a string because the body map holds only strings.
		body.put("type", String.valueOf(Constants.FEEDBACK_ANDROID_TYPE));

		Call<ResponseBody> call = reportEndpoints.createFeedback(body);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				// Only a 200 invokes the callback, and it passes the literal 200; other statuses
				// and failures with no response give the caller no answer.
				if (response.code() == 200) {
					callback.callback(200);
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}
}
