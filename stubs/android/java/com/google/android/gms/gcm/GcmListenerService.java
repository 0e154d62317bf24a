/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService: the real
 * Google Play services cloud messaging can't be had here. Whatever delivers a push calls
 * onMessageReceived on the app's subclass.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the service that receives pushes; the subclass overrides onMessageReceived.
 */
public abstract class GcmListenerService extends Service {

    /**
     * Called with the sender and the push's data.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    /**
     * Not bindable.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
