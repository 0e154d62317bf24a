/*
 * Simulates losing the network. With no active network the launcher opens the no-connection
 * screen, and once the network is back the check-again button starts the launcher again, which
 * goes on to the connection screen.
 */
package app.obdario.com.components.noConnection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.launcher.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoConnectionActivityTest extends AppTestCase {

    @Test
    public void withoutNetworkTheLauncherWaitsHereUntilCheckAgainFindsIt() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the offline state is set up here.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());

        NoConnectionActivity noConnection = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before the click, so the check finds it and starts the launcher
        // again.
        noConnection.findViewById(R.id.no_connection_check_again_button).performClick();
        Intent again = shadowOf(noConnection).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());

        LauncherActivity relaunched = Robolectric.buildActivity(LauncherActivity.class, again).setup().get();
        // No session is saved in this test, so the relaunch ends on the connection screen.
        assertEquals(ConnectionActivity.class.getName(),
                shadowOf(relaunched).getNextStartedActivity().getComponent().getClassName());
    }
}
