/*
 * Fetches a user, fetches a user's last ping time, and blocks users, each as one enqueued call on
 * a lazily created UsersEndpoints proxy. getUser is the only method here that answers in every
 * case: it passes null on any non-200 status or failure, so its callers must handle a null user.
 * The other two methods act only on a 200 and stay silent otherwise.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.UsersEndpoints;
import app.obdario.com.helpers.DateHelper;
import app.obdario.com.helpers.interfaces.DateCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.User;

import com.google.gson.JsonElement;

import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UsersCalls {
	private static UsersCalls instance;

	private UsersEndpoints usersEndpoints;

	public static UsersCalls getInstance() {
		if (instance == null) {
			instance = new UsersCalls();
			instance.usersEndpoints = API.getInstance(null).getRetrofit().create(UsersEndpoints.class);
		}
		return instance;
	}

	public void getUser(int userId, final UserCallback userCallback) {
		Call<User> call = usersEndpoints.getUser(userId);
		call.enqueue(new Callback<User>() {
			@Override
			public void onResponse(Response<User> response, Retrofit retrofit) {
				int statusCode = response.code();
				if (statusCode == 200) {
					User user = response.body();
					userCallback.callback(user);
				} else {
					// A non-200 status such as 404 still calls back, with null in place of a user.
					userCallback.callback(null);
				}
			}
			@Override
			public void onFailure(Throwable t) {
				// The callback runs before the stack trace is printed, so the caller gets its null
				// answer even when no response arrived.
				userCallback.callback(null);
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	public void getLastPingUser(int userId, final DateCallback dateCallback) {
		Call<JsonElement> call = usersEndpoints.getLastPing(userId);
		call.enqueue(new Callback<JsonElement>() {
			@Override
			public void onResponse(Response<JsonElement> response, Retrofit retrofit) {
				if (response.code() == 200) {
					// Reads the "lastPing" string from the JSON object and lets DateHelper turn it
					// into a date; the reply must hold that member as a string.
					dateCallback.callback(DateHelper.getDateFromDatabaseString(response.body().getAsJsonObject().get("lastPing").getAsString()));

				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Only a 200 reaches the callback; it receives the status code.
	 */
	public void blockUser(int userId, final IntCallback intCallback) {
		Call<JsonElement> call = usersEndpoints.blockUser(userId);
		call.enqueue(new Callback<JsonElement>() {
			@Override
			public void onResponse(Response<JsonElement> response, Retrofit retrofit) {
				if (response.code() == 200) {
					intCallback.callback(response.code());
				}

			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

}
