package app.obdario.com.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.obdario.com.api.calls.MobileCalls;
import app.obdario.com.configurations.Configuration;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.IntCallback;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets the push token of this app instance on a worker thread, saves it, and sends it to the
 * server when the user is connected.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken blocks on the network, which is allowed here because onHandleIntent runs on a
        // worker thread.
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = instanceID.getToken(
                Configuration.getInstance().googleConfiguration.getGoogleServerId(), "GCM");
        Log.i(TAG, "GCM Registration Token: " + token);

        // Saved even when logged out, so sendSavedRegistrationTokenToServer can send it after a
        // later log-in.
        SharedPreferenceHelper.getInstance().putString(Constants.DEVICE_TOKEN, token);

        // When not connected, the saved token waits for that later call.
        if (SharedPreferenceHelper.getInstance().getBoolean(Constants.IS_CONNECTED)) {
            sendSavedRegistrationTokenToServer();
        }
    }

    /**
     * Sends the saved token to the server, if there is one; the registration is marked completed
     * when the server answers 200.
     */
    public static void sendSavedRegistrationTokenToServer() {
        String token = SharedPreferenceHelper.getInstance().getString(Constants.DEVICE_TOKEN);
        // With no token, or an empty one, nothing is sent and DEVICE_REGISTRATION_COMPLETED is
        // left as it was.
        if (token != null && !token.isEmpty()) {
            MobileCalls.getInstance().addDeviceToken(token, new IntCallback() {
                @Override
                public void callback(int statusCode) {
                    // Any other status leaves the flag unchanged, so the registration still counts
                    // as not completed.
                    if (statusCode == 200) {
                        SharedPreferenceHelper.getInstance().putBoolean(Constants.DEVICE_REGISTRATION_COMPLETED, true);
                    }
                }
            });
        }
    }
}
