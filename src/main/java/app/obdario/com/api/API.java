/*
 * Builds one shared HTTP stack for the server: an OkHttp client whose cookie manager accepts all
 * cookies, wrapped in Retrofit with the app's Gson converter and the configured base URL. The call
 * singletons create their endpoint interfaces from getRetrofit, so they all share the same
 * cookies. After a successful sign-in the session cookie is saved in a private preference file,
 * and it is put back into the cookie store when the singleton is built, so a session survives
 * restarts. The two sign-in methods forward to AuthenticationCalls and post the outcome as a
 * ConnectionEvent on the event bus.
 */
package app.obdario.com.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.obdario.com.api.calls.AuthenticationCalls;
import app.obdario.com.configurations.Configuration;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.connectionEvents.ConnectionEvent;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.ConnectionCallback;
import app.obdario.com.models.Connection;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * API
 * Singleton class that initializes the API calls
 */
public class API {
    private static final String TAG = "API";
    /**
     * Matched exactly, case included, against cookie names, and also used as the preference key
     * that holds the cookie value.
     */
    public static final String COOKIE_SESSION_NAME ="jsessionid";

    private static API instance = null;

    private String baseUrl;
    private String cookieDomain;

    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private CookieManager cookieManager;
    private Context context;

    private Boolean isInitialized = false;

    /**
     * Only the first call builds the instance and keeps its context; later calls ignore the
     * argument, which is why other classes can pass null once the application has created it.
     */
    public static API getInstance(Context context) {

        if (instance == null) {
            instance = new API();
            instance.context = context;
            instance.baseUrl = Configuration.getInstance().apiConfiguration.getBaseUrl();
            instance.cookieDomain = Configuration.getInstance().apiConfiguration.getCookieDomain();

            instance.okHttpClient = new OkHttpClient();
            instance.cookieManager = new CookieManager();
            instance.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            // The cookie manager is attached before Retrofit is built, so every request made
            // through getRetrofit reads and writes this one cookie store.
            instance.okHttpClient.setCookieHandler(instance.cookieManager);

            instance.retrofit =
                    new Retrofit.Builder().baseUrl(instance.baseUrl)
                            .addConverterFactory(GsonConverterFactory
                                    .create(GsonHelper.gson))
                            .client(instance.okHttpClient)
                            .build();
            // Runs last because it needs context, cookieDomain and cookieManager, all of which are
            // set above.
            instance.setSessionCookieBack();
        }
        return instance;
    }

    public Retrofit getRetrofit(){
        return retrofit;
    }

    /**
     * Sign-in on the app through Facebook
     * @param accessToken access token return by Facebook OAuth
     */
    public void facebookSignIn(String accessToken) {
        AuthenticationCalls.getInstance().facebookSignIn(accessToken, new ConnectionCallback() {
            @Override
            public void callback(Connection connection) {
                // Only a 200 stores the session; the event goes out for any result, and its
                // listeners tell a failed sign-in by the code.
                if (connection.getCode() == 200) {
                    // we save the session cookie so that the next calls are authenticated
                    saveSessionCookieInSharedPreference();

                    // Marks the user as signed in; for a new account, the onboarding state is also
                    // set to the learning-language step.
                    SharedPreferenceHelper.getInstance().putBoolean("isConnected", true);

                    if (connection.isSignUp()) {
                        SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_LEARNING_LANGUAGE);
                    }
                }
                EventBus.getInstance().post(new ConnectionEvent(connection));
            }
        });
    }

    /**
     * Sign-in on the app through Google
     * @param serverAuthCode server auth code return by Google OAuth
     */
    public void googleSignIn(String serverAuthCode) {
        AuthenticationCalls.getInstance().googleSignIn(serverAuthCode, new ConnectionCallback() {
            @Override
            public void callback(Connection connection) {
                if (connection.getCode() == 200) {
                    // we save the session cookie so that the next calls are authenticated
                    saveSessionCookieInSharedPreference();

                    SharedPreferenceHelper.getInstance().putBoolean("isConnected", true);

                    if (connection.isSignUp()) {
                        SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_LEARNING_LANGUAGE);
                    }
                }
                EventBus.getInstance().post(new ConnectionEvent(connection));
            }
        });
    }


    /**
     * Scans every cookie in the store; each one named jsessionid overwrites the stored value, so
     * the last match wins. If no cookie matches, the value stored earlier is left as it is.
     */
    public void saveSessionCookieInSharedPreference() {
        for (HttpCookie httpCookie : cookieManager.getCookieStore().getCookies()) {
            Log.i(TAG, httpCookie.getName());
            if (httpCookie.getName().equals(COOKIE_SESSION_NAME)) {
                SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(COOKIE_SESSION_NAME, httpCookie.getValue());
                editor.apply();
            }
        }

    }

    public void setSessionCookieBack() {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);
        String value = sharedPref.getString(COOKIE_SESSION_NAME,"");

        // An empty string is the default for a missing key, so it means no session was saved and
        // nothing is added.
        if (!value.equals("")) {
            HttpCookie sessionCookie = new HttpCookie(COOKIE_SESSION_NAME, value);
            sessionCookie.setDomain(cookieDomain);
            sessionCookie.setPath("/");
            // With domain cookieDomain and path /, the cookie goes with any request to that
            // domain; the null URI stores it without tying it to a particular address.
            cookieManager.getCookieStore().add(null, sessionCookie);
        }

    }


    /**
     * Deletes only the saved value from preferences; the cookie already loaded into the in-memory
     * cookie store is left in place.
     */
    public void removeSessionCookie() {
        SharedPreferences sharedPref = context.getSharedPreferences("com.example.app", Context.MODE_PRIVATE);
        sharedPref.edit().remove(COOKIE_SESSION_NAME).apply();
    }

}
