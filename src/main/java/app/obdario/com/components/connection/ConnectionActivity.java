package app.obdario.com.components.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.api.API;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.configurations.Configuration;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.connectionEvents.ConnectionEvent;

import com.squareup.otto.Subscribe;

import signin.SignInStandIn;

/**
 * Sign-in screen with one Facebook and one Google button. The sign-in stand-in gives the token or
 * the server auth code, the API signs in with it and posts ConnectionEvent; on success the
 * launcher then loads the user and routes on.
 */
public class ConnectionActivity extends AppCompatActivity {

    public static final String TAG = "ConnectionActivity";

    private Button facebookButton;
    private Button googleButton;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, ConnectionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_activity);

        facebookButton = (Button) findViewById(R.id.connection_facebook_button);
        googleButton = (Button) findViewById(R.id.connection_google_button);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookSignIn();
            }
        });

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleSignIn();
            }
        });
    }

    /**
     * The token is obtained before the API call, and the API's answer reaches this screen as a
     * ConnectionEvent in onConnection.
     */
    private void facebookSignIn() {
        String accessToken = SignInStandIn.facebookAccessToken(
                Configuration.getInstance().facebookConfiguration.getFacebookAppId());
        API.getInstance(getApplicationContext()).facebookSignIn(accessToken);
    }

    private void googleSignIn() {
        String code = SignInStandIn.googleServerAuthCode(
                Configuration.getInstance().googleConfiguration.getGoogleServerId());
        API.getInstance(getApplicationContext()).googleSignIn(code);
    }

    /**
     * A failed sign-in, with any code but 200, is told with a toast and the screen stays.
     */
    @Subscribe
    public void onConnection(ConnectionEvent event) {
        // Only code 200 counts as success, so any other code, including another 2xx, shows the
        // toast and the screen stays.
        if (event.connection.getCode() != 200) {
            Toast.makeText(getApplicationContext(), "Sign-in failed, please try again", Toast.LENGTH_LONG).show();
            return;
        }
        // The session is saved by now; the launcher loads the user, starts the socket and picks
        // the onboarding step or the tabs.
        Intent intent = LauncherActivity.newIntent(this, null);
        // This screen is not finished here, so going back from the launcher returns to it.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a ConnectionEvent posted while the
        // screen is paused never reaches onConnection.
        EventBus.getInstance().register(this);
        ObdarioApplication.sendScreen("Connection");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }
}
