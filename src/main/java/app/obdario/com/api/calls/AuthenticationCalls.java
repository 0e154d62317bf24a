package app.obdario.com.api.calls;

import android.util.Log;

import app.obdario.com.api.API;
import app.obdario.com.api.endpoints.AuthenticationEndpoints;
import app.obdario.com.helpers.interfaces.ConnectionCallback;
import app.obdario.com.models.Connection;

import com.google.gson.JsonElement;

import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * AuthenticationCalls
 * Singleton class that centralised the authentication related api calls
 */
public class AuthenticationCalls {
    private static AuthenticationCalls instance;

    private AuthenticationEndpoints authenticationEndpoints;

    public static AuthenticationCalls getInstance() {
        if (instance == null) {
            instance = new AuthenticationCalls();

            // Relies on the API singleton already being created with a context.
            instance.authenticationEndpoints = API.getInstance(null).getRetrofit().create(AuthenticationEndpoints.class);

        }
        return instance;
    }

    public void facebookSignIn(String accessToken, final ConnectionCallback connectionCallback) {
        // Builds the Facebook sign-in request from the access token.
        Call<JsonElement> call = authenticationEndpoints.facebookSignIn("obdario", "obdario", accessToken);
        enqueue(call, connectionCallback);

    }

    public void googleSignIn(String codeServerAuth, final ConnectionCallback connectionCallback) {
        // The Google flow sends a server auth code instead of an access token.
        Call<JsonElement> call = authenticationEndpoints.googleSignIn(codeServerAuth);
        enqueue(call, connectionCallback);

    }

    /**
     * Both providers answer the same way, so one callback turns the answer into a Connection.
     */
    private void enqueue(Call<JsonElement> call, final ConnectionCallback connectionCallback) {
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Response<JsonElement> response, Retrofit retrofit) {
                Connection connection = new Connection();
                connection.setCode(response.code());
                // A non-2xx response has a null body, and a body may lack "state": the type then
                // stays unset.
                if (response.body() != null && response.body().getAsJsonObject().has("state")) {
                    Log.i("PRINT",response.body().getAsJsonObject().get("state").getAsString());
                    connection.setType(response.body().getAsJsonObject().get("state").getAsString());
                }
                // The connection carries both the HTTP code and the state string, so callers check
                // getCode before using it.
                connectionCallback.callback(connection);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request gives a connection with code 0, so waiting screens get a signal.
                System.out.println(Arrays.toString(t.getStackTrace()));
                connectionCallback.callback(new Connection());
            }
        });
    }
}
