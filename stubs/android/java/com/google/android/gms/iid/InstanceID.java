/*
 * Stand-in for Google Play services' com.google.android.gms.iid.InstanceID: the real Google Play
 * services token service can't be had here. Tokens are made on this device and kept in their own
 * SharedPreferences file, so an app instance keeps the same token across restarts.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Gives the push token of this app instance.
 */
public class InstanceID {
    private static final String PREFERENCES_NAME = "com.google.android.gms.iid.InstanceID";
    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /**
     * The token for this app instance, the given sender and scope: made randomly the first time,
     * then the saved one.
     */
    public synchronized String getToken(String authorizedEntity, String scope) {
        // Unlike the real getToken, this never blocks on the network or throws IOException.
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
