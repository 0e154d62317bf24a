/*
 * Wraps the friend request endpoints in asynchronous calls that report back through callbacks. A
 * single lazily created instance holds the Retrofit-generated FriendRequestsEndpoints proxy. Each
 * method builds one Call, enqueues it, and hands the caller's callback either the decoded request
 * list or the raw HTTP status. Failures that produce no response go to onFailure, which only
 * prints the stack trace, so the caller's callback is not invoked in that case.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.FriendRequestsEndpoints;
import app.obdario.com.helpers.interfaces.FriendRequestsCallback;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.models.FriendRequest;

import com.google.gson.JsonElement;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FriendRequestsCalls {
	private static final String TAG  = "FriendRequestsCalls";

	/**
	 * Lazily created singleton whose endpoints field is set right after construction, so callers
	 * must obtain it through getInstance.
	 */
	private static FriendRequestsCalls instance;

	private FriendRequestsEndpoints friendRequestsEndpoints;

	public static FriendRequestsCalls getInstance() {
		if (instance == null) {
			instance = new FriendRequestsCalls();
			// The endpoints proxy is built from the shared Retrofit after the object exists,
			// because the constructor sets nothing.
			instance.friendRequestsEndpoints = API.getInstance(null).getRetrofit().create(FriendRequestsEndpoints.class);
		}
		return instance;
	}

	/**
	 * Passes the pending list on only when a body was decoded; an error status leaves the body
	 * null and the callback is skipped.
	 */
	public void getPendingFriendRequests(final FriendRequestsCallback friendRequestsCallback) {
		Call<List<FriendRequest>> call = friendRequestsEndpoints.getPendingFriendRequests();
		call.enqueue(new Callback<List<FriendRequest>>() {
			@Override
			public void onResponse(Response<List<FriendRequest>> response, Retrofit retrofit) {
				if (response.body() != null) {
					// The decoded list is cast to ArrayList to fit the callback's parameter type.
					friendRequestsCallback.callback((ArrayList<FriendRequest>) response.body());
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Hands any HTTP status to the callback, success or error alike; the list the endpoint is
	 * typed to return is not read.
	 */
	public void acceptFriendRequest(int friendRequestId, final IntCallback intCallback) {
		Call<List<FriendRequest>> call = friendRequestsEndpoints.acceptFriendRequest(friendRequestId);
		call.enqueue(new Callback<List<FriendRequest>>() {
			@Override
			public void onResponse(Response<List<FriendRequest>> response, Retrofit retrofit) {
				intCallback.callback(response.code());
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	public void declineFriendRequest(int friendRequestId, final IntCallback intCallback) {
		Call<List<FriendRequest>> call = friendRequestsEndpoints.declineFriendRequest(friendRequestId);
		call.enqueue(new Callback<List<FriendRequest>>() {
			@Override
			public void onResponse(Response<List<FriendRequest>> response, Retrofit retrofit) {
				intCallback.callback(response.code());
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Sends the whole FriendRequest object as the request body and reports whatever status comes
	 * back, for example 201 and 400 alike.
	 */
	public void createFriendRequest(FriendRequest friendRequest, final IntCallback intCallback) {
		Call<ResponseBody> call = friendRequestsEndpoints.createFriendRequest(friendRequest);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
				intCallback.callback(response.code());
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Unlike the other methods here, only a 200 is passed on; any other status, such as 404, ends
	 * without a callback.
	 */
	public void deleteFriend(int friendRequestId, final IntCallback intCallback) {
		Call<JsonElement> call = friendRequestsEndpoints.deleteFriend(friendRequestId);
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
