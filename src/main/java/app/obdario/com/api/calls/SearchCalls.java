/*
 * Runs user searches through a lazily created SearchEndpoints proxy and returns the results
 * through callbacks. searchUsers sends a filter map and splits the JSON reply into a user list and
 * a separate id list. loadMoreUsers fetches the users for a given list of ids, and
 * searchUsersByName looks users up by a term. Each method acts only on a 200 status; other
 * statuses and failures with no response leave the callback uncalled.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.SearchEndpoints;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.interfaces.SearchCallback;
import app.obdario.com.helpers.interfaces.UsersCallback;
import app.obdario.com.models.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchCalls {
	private static SearchCalls instance;

	private SearchEndpoints searchEndpoints;

	public static SearchCalls getInstance() {
		if (instance == null) {
			instance = new SearchCalls();
			instance.searchEndpoints = API.getInstance(null).getRetrofit().create(SearchEndpoints.class);
		}
		return instance;
	}

	public void searchUsers(HashMap<String, Object> searchFilters, final SearchCallback searchCallback) {
		Call<JsonElement> call = searchEndpoints.searchUsers(searchFilters);
		call.enqueue(new Callback<JsonElement>() {
			@Override
			public void onResponse(Response<JsonElement> response, Retrofit retrofit) {
				if (response.code() == 200) {
					// The reply must be a JSON object with "users" and "ids" members; each is
					// decoded separately with a TypeToken because generic list types are erased at
					// runtime.
					JsonObject jsonObject = response.body().getAsJsonObject();

					// Gson builds an ArrayList for a List target type, and this assignment to
					// ArrayList depends on that.
					ArrayList<User> users = GsonHelper.gson.fromJson(jsonObject.get("users"),
							new TypeToken<List<User>>() {}.getType());
					ArrayList<Integer> ids = GsonHelper.gson.fromJson(jsonObject.get("ids"),
							new TypeToken<List<Integer>>() {}.getType());

					// Both lists are handed on together; if a member is absent, Gson yields null
					// for that list.
					searchCallback.callback(users, ids);
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Takes a list of user ids to fetch.
	 */
	public void loadMoreUsers(ArrayList<Integer> userIds, final UsersCallback usersCallback) {
		// The id list is passed straight to the endpoint as its argument, and only a 200 hands the
		// decoded users on.
		Call<List<User>> call = searchEndpoints.loadMoreUsers(userIds);
		call.enqueue(new Callback<List<User>>() {
			@Override
			public void onResponse(Response<List<User>> response, Retrofit retrofit) {
				if (response.code() == 200) {
					System.out.println(response.body());
					usersCallback.callback(response.body());
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}

	/**
	 * Looks users up by a free-text term; only a 200 hands the decoded list to the callback.
	 */
	public void searchUsersByName(String term, final UsersCallback usersCallback) {
		Call<List<User>> call = searchEndpoints.searchUsersByName(term);
		call.enqueue(new Callback<List<User>>() {
			@Override
			public void onResponse(Response<List<User>> response, Retrofit retrofit) {
				if (response.code() == 200) {
					usersCallback.callback(response.body());
				}
			}
			@Override
			public void onFailure(Throwable t) {
				System.out.println(Arrays.toString(t.getStackTrace()));
			}
		});
	}
}
