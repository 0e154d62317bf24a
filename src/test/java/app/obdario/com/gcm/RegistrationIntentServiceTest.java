package app.obdario.com.gcm;

import android.app.Application;
import android.content.Intent;

import app.obdario.com.AppTestCase;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationIntentServiceTest extends AppTestCase {

    /** Runs the service the app asked for at start, as the system would, until it has kept a token. */
    private static String runStartedService() throws Exception {
        // This takes the service start the app asked for while opening, so the token is fetched as
        // it would be on a device.
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // The start is run by hand with flags 0 and start id 1; nothing runs it otherwise.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        waitFor(() -> SharedPreferenceHelper.getInstance().getString(Constants.DEVICE_TOKEN) != null);
        return SharedPreferenceHelper.getInstance().getString(Constants.DEVICE_TOKEN);
    }

    /** A new user: the token is kept at start, then sent once the sign-up has routed through the launcher. */
    @Test
    public void tokenKeptAtStartIsSentOnceSignedIn() throws Exception {
        String token = runStartedService();
        // An empty token would count as kept above, so it is ruled out here.
        assertTrue(token.length() > 0);

        signIn("learner");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        int me = backend.store().userId("facebook:learner");
        waitFor(() -> SharedPreferenceHelper.getInstance().getBoolean(Constants.DEVICE_REGISTRATION_COMPLETED));
        // A single-entry list means the token was sent exactly once.
        assertEquals(Collections.singletonList(token), backend.store().deviceTokens(me));
    }

    /** Already signed in when the app starts: the service sends the token itself. */
    @Test
    public void serviceSendsTheTokenWhenAlreadySignedIn() throws Exception {
        // The user is signed in before the service runs, so the service itself finds the session
        // and sends the token.
        signIn("returning");
        String token = runStartedService();
        int me = backend.store().userId("facebook:returning");
        waitFor(() -> backend.store().deviceTokens(me).contains(token));
    }
}
