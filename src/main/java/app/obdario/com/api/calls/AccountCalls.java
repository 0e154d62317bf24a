/*
 * Wraps the account endpoints in asynchronous calls and hands results back through small callback
 * interfaces. Each method builds a Retrofit call from the endpoint interface, often wrapping the
 * argument in a one-key map so that Gson sends it as a JSON object, and then enqueues it. The
 * update methods report the HTTP status code whatever it is. On a network failure they only print
 * the stack trace; only getMe calls back. The endpoints come from the shared API Retrofit
 * instance, so requests carry the session cookie.
 */
package app.obdario.com.api.calls;

import android.util.Log;
import android.widget.Toast;

import app.obdario.com.ObdarioApplication;
import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.AccountEndpoints;
import app.obdario.com.helpers.interfaces.IntCallback;
import app.obdario.com.helpers.interfaces.StringCallback;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.LearningLanguageLevel;
import app.obdario.com.models.User;
import app.obdario.com.models.UserParam;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * AccountCalls
 * Singleton class that centralised the account related api calls
 */
public class AccountCalls {
    private static final String TAG = "AccountCalls";
    private static AccountCalls instance;

    private AccountEndpoints accountEndpoints;

    /**
     * Passes null to API.getInstance, so API must already have been created with a context; the
     * endpoint proxy is then built once and reused.
     */
    public static AccountCalls getInstance() {
        if (instance == null) {
            instance = new AccountCalls();

            instance.accountEndpoints = API.getInstance(null).getRetrofit().create(AccountEndpoints.class);
        }
        return instance;
    }


    /**
     * The callback gets the parsed user or null. Null comes both from a network failure and from a
     * non-success response, whose body Retrofit leaves empty.
     */
    public void getMe(final UserCallback userCallback) {
        Call<User> call = accountEndpoints.getMe();
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                Log.d(TAG, "onResponse() called with: " + "response = [" + response.body() + "]");
                User user = response.body();
                userCallback.callback(user);
            }

            @Override
            public void onFailure(Throwable t) {
                userCallback.callback(null);
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

    public void updateParam(UserParam userParam, final IntCallback intCallback) {
        Call<ResponseBody> call = accountEndpoints.updateParam(userParam);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                // Any status code is passed on, 200 or not, so the caller decides what counts as
                // success.
                intCallback.callback(response.code());
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the callback is not called at all.
                System.out.println(Arrays.toString(t.getStackTrace()));
            }
        });
    }

    public void updateLearningLanguageIds(ArrayList<Integer> languageIds, final IntCallback intCallback) {

        // Gson turns this map into a JSON object; for example, ids 3 and 7 become
        // {"learningLanguageIds":[3,7]}.
        HashMap<String, ArrayList<Integer>> body = new HashMap<>();
        body.put("learningLanguageIds", languageIds);

        Call<ResponseBody> call = accountEndpoints.updateLearningLanguageIds(body);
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

    public void updateNativeLanguageIds(ArrayList<Integer> nativeIds, final IntCallback intCallback) {

        HashMap<String, ArrayList<Integer>> body = new HashMap<>();
        // Same one-key wrapping as for the learning ids, but under nativeLanguageIds.
        body.put("nativeLanguageIds", nativeIds);

        Call<ResponseBody> call = accountEndpoints.updateNativeLanguageIds(body);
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

    public void setLevels(ArrayList<LearningLanguageLevel> learningLanguageLevels, final IntCallback intCallback) {

        HashMap<String, ArrayList<LearningLanguageLevel>> body = new HashMap<>();
        // Gson serializes each level object inside the languageLevels array.
        body.put("languageLevels", learningLanguageLevels);

        Call<ResponseBody> call = accountEndpoints.setLevels(body);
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

    public void updateProfilePicture(String encodedImage, final StringCallback stringCallback) {

        HashMap<String, String> body = new HashMap<>();
        body.put("image64", encodedImage);
        // The same encoded image is sent under both keys.
        body.put("image64_pp", encodedImage);

        Call<ResponseBody> call = accountEndpoints.updateProfilePicture(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response, Retrofit retrofit) {
                try {
                    // Reads the raw body and takes its image field. A non-success response has a
                    // null body, and a body without an image field gives null from get. Both cases
                    // end in the NullPointerException branch, which shows a toast and skips the
                    // callback.
                    JsonElement json = new JsonParser().parse(response.body().string());
                    String url = json.getAsJsonObject().get("image").toString();
                    // toString on a JSON string value keeps its surrounding quotes, so they are
                    // removed here: a value pic.png comes out of toString wrapped in quotes and is
                    // passed on as pic.png.
                    stringCallback.callback(url.replace("\"", ""));
                } catch (IOException e) {
                    // A failure reading the body is only printed; the callback is not called.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Toast.makeText(ObdarioApplication.context, "Error during upload", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println(Arrays.toString(t.getStackTrace()));

            }
        });
    }

}
