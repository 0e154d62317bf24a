/*
 * Deletes a friend by id through the buddy endpoint, using the shared API Retrofit instance, and
 * reports the outcome to an int callback.
 */
package app.obdario.com.api.calls;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.BuddyEndpoints;
import app.obdario.com.helpers.interfaces.IntCallback;

import com.google.gson.JsonElement;

import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * BuddyCalls
 * Singleton class that centralised the buddy related api calls
 */
public class BuddyCalls {
    private static final String TAG = "FriendRequestsCalls";
    private static BuddyCalls instance;

    private BuddyEndpoints buddyEndpoints;

    /**
     * Requires API to exist already, since it passes a null context.
     */
    public static BuddyCalls getInstance() {
        if (instance == null) {
            instance = new BuddyCalls();

            instance.buddyEndpoints = API.getInstance(null).getRetrofit().create(BuddyEndpoints.class);
        }
        return instance;
    }

    public void deleteFriend(int id, final IntCallback intCallback) {
        Call<JsonElement> call = buddyEndpoints.deleteFriend(id);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Response<JsonElement> response, Retrofit retrofit) {
                // The callback fires only on 200, so it always receives 200; other codes and
                // network failures end without calling it.
                if(response.code()==200){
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
