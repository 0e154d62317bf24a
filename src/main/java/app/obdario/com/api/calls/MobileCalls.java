/*
 * Registers a device token with the server through a lazily created MobileEndpoints proxy and
 * reports the HTTP status of the reply to the caller.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.MobileEndpoints;
import app.obdario.com.helpers.interfaces.IntCallback;

import com.squareup.okhttp.ResponseBody;

import java.util.Arrays;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MobileCalls {
	private static final String TAG  = "AccountCalls";

	private static MobileCalls instance;

	private MobileEndpoints mobileEndpoints;

	public static MobileCalls getInstance() {
		if (instance == null) {
			instance = new MobileCalls();
			instance.mobileEndpoints = API.getInstance(null).getRetrofit().create(MobileEndpoints.class);
		}
		return instance;
	}

	public void addDeviceToken(String token, final IntCallback intCallback) {
		// The token travels as a one-entry map keyed "token", which the converter serializes as
		// the request body.
		HashMap<String, String> body = new HashMap<>();
		body.put("token", token);

		Call<ResponseBody> call = mobileEndpoints.addToken(body);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				// Any status, 200 or error, reaches the callback; a failure with no response only
				// prints the stack trace and calls nothing.
				intCallback.callback(response.code());
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}
}
