/*
 * Fetches notifications, fetches the count of unseen ones, and marks them seen, each as one
 * enqueued call on a lazily created NotificationEndpoints proxy. The list goes back through
 * NotificationsCallback. The count and the status code both go through IntegerCallback, with a
 * second argument of 2 for the unseen count and 1 for the seen update. Failures that produce no
 * response only print the stack trace, leaving the caller without an answer.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.NotificationEndpoints;
import app.obdario.com.helpers.interfaces.IntegerCallback;
import app.obdario.com.helpers.interfaces.NotificationsCallback;
import app.obdario.com.models.Notification;

import com.squareup.okhttp.ResponseBody;

import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NotificationCalls {
	private static NotificationCalls instance;

	private NotificationEndpoints notificationEndpoints;

	public static NotificationCalls getInstance() {
		if (instance == null) {
			instance = new NotificationCalls();
			instance.notificationEndpoints = API.getInstance(null).getRetrofit().create(NotificationEndpoints.class);
		}
		return instance;
	}

	/**
	 * A lastId of 0 selects the endpoint overload that takes no id; any other value, such as 57,
	 * is passed to the overload that takes one.
	 */
	public void getNotifications(int lastId, final NotificationsCallback notificationsCallback) {
		Call<List<Notification>> call;
		if (lastId == 0) {
			call = notificationEndpoints.getNotifications();
		} else {
			call = notificationEndpoints.getNotifications(lastId);
		}
		call.enqueue(new Callback<List<Notification>>() {
			@Override
			public void onResponse(Response<List<Notification>> response, Retrofit retrofit) {
				// An error status has a null body, and nothing is handed on.
				if (response.body() != null) {
					notificationsCallback.callback(response.body());
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	public void getCountNotifications(final IntegerCallback integerCallback) {
		Call<Integer> call = notificationEndpoints.getCountUnseenNotification();
		call.enqueue(new Callback<Integer>() {
			@Override
			public void onResponse(Response<Integer> response, Retrofit retrofit) {
				// The body is null on a non-200 response, and then no count is handed on.
				Integer countNotifications = response.body();
				if (countNotifications != null) {
					// The fixed 2 goes along with the count; setNotificationsToSeen sends 1
					// instead.
					integerCallback.callback(countNotifications, 2);
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	public void setNotificationsToSeen(final IntegerCallback integerCallback) {
		Call<ResponseBody> call = notificationEndpoints.setNotificationsToSeen();
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				// Any status, success or error, is reported together with the value 1.
				int code = response.code();
				integerCallback.callback(code, 1);
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}
}
