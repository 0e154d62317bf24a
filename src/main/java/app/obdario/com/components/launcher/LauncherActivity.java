/*
 * Decides the first screen at startup. With no active network it opens the no-connection screen.
 * Otherwise a stored isConnected flag either asks Account to restore the user, whose result comes
 * back through callback, or opens the connection screen directly. callback saves the outcome,
 * starts the socket and loads pending friend requests, then starts either the intent wrapped by
 * newIntent, when it targets an activity of this package, or the screen matching the saved
 * onboarding state. The activity listens on the event bus from onCreate to onDestroy and falls
 * back to the connection screen on a connection error.
 */
package app.obdario.com.components.launcher;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.noConnection.NoConnectionActivity;
import app.obdario.com.components.onboarding.selectDescription.SelectDescriptionActivity;
import app.obdario.com.components.onboarding.selectGender.SelectGenderActivity;
import app.obdario.com.components.onboarding.selectInterests.SelectInterestsActivity;
import app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageActivity;
import app.obdario.com.components.onboarding.selectNativeLanguages.SelectNativeLanguagesActivity;
import app.obdario.com.components.onboarding.selectPhoto.SelectPhotoActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.connectionEvents.ErrorConnectionEvent;
import app.obdario.com.gcm.RegistrationIntentService;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Socket;

import com.squareup.otto.Subscribe;

/**
 * The LauncherActivity is the entry screen of the application.
 *
 * It checks the network and the saved connection state, then sends the user
 * to the connection screen, the onboarding or the main tabs.
 */
public class LauncherActivity extends AppCompatActivity implements UserCallback {

    public static final String TAG = "LauncherActivity";
    public static final String NEXT_ACTIVITY_INTENT = "NEXT_ACTIVITY_INTENT";

    /**
     * Creates a new Intent
     * @param packageContext The context of the application package
     * @param intent The intent to start once the user is connected, may be null
     *
     * @return A new Intent
     */

    public static Intent newIntent(Context packageContext, Intent intent) {
        Intent i = new Intent(packageContext, LauncherActivity.class);
        if(intent != null) Log.i("PRINT", intent.toString());
        // Intent is Parcelable, so the target intent travels whole; a null target is stored as
        // null, and callback then finds nothing to forward.
        i.putExtra(NEXT_ACTIVITY_INTENT, intent);

        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("PRINT", String.valueOf(isNetworkAvailable()));

        // Registration happens before any branch, so connection errors raised while the user is
        // restored reach onConnectionError; onDestroy undoes it.
        EventBus.getInstance().register(this);
        if(isNetworkAvailable()) {
            // callback writes this flag: true after a successful restore, false when no user is
            // returned.
            boolean isConnected = SharedPreferenceHelper.getInstance().getBoolean("isConnected");

            if (isConnected) {
                Account.getInstance().initializeUser(this);
            } else {
                goToConnectionActivity();
            }
            // The layout is set only on the network path; the no-network path starts its screen
            // without one.
            setContentView(R.layout.launcher_activity);
        } else {
            goToNoConnectionActivity();
        }
    }

    @Override
    public void callback(final User user) {
        if (user != null) {
            SharedPreferenceHelper.getInstance().putBoolean("isConnected", true);
            initializeApplication();
            FriendRequests.getInstance().getPendingFriendRequests();
            // Forwarding happens only when the wrapped intent resolves to an activity of this
            // package; otherwise the onboarding state decides, as for a plain launch.
            Intent intent = getIntent().getParcelableExtra(NEXT_ACTIVITY_INTENT);
            if(intent != null && isOwnActivityIntent(intent)) {
                Log.i("PRINT", "start in extra intent");
                startActivity(intent);
            } else {
                goToConnectedActivity();
            }
        } else {
            // Clearing the flag makes the next launch skip the restore and go straight to the
            // connection screen.
            SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
            goToConnectionActivity();
        }
    }

    private boolean isOwnActivityIntent(Intent intent) {
        // Resolution picks the concrete activity the system would start; null means no activity
        // handles the intent.
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return false;
        }
        // Pinning the resolved component makes the start go to the exact activity that passed the
        // package check, not to a fresh resolution.
        intent.setComponent(component);
        // Removes the URI read and write grant flags, so the forwarded intent carries no URI
        // permissions; all other flags are kept.
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return true;
    }

    /**
     * Starts the socket service once the user is connected.
     */

    public void initializeApplication() {
        Socket.getInstance().startSocket(getBaseContext());
    }

    /**
     * Picks the next screen from the saved onboarding state and starts it
     * without animation.
     */

    private void goToConnectedActivity() {
        Intent mainIntent = null;
        // Each stored state opens its onboarding step; for example ONBOARDING_GENDER opens
        // SelectGenderActivity, and any value matching no case falls to default.
        int state = SharedPreferenceHelper.getInstance().getInt("onboarding:state");
        switch(state) {
            case Constants.ONBOARDING_LEARNING_LANGUAGE:
                // Only this step and the default's completed path send the saved registration
                // token to the server.
                RegistrationIntentService.sendSavedRegistrationTokenToServer();
                mainIntent = SelectLearningLanguageActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_NATIVE_LANGUAGE:
                mainIntent = SelectNativeLanguagesActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_INTERESTS:
                mainIntent = SelectInterestsActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_GENDER:
                mainIntent = SelectGenderActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_PROFILE_PICTURE:
                mainIntent = SelectPhotoActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_DESCRIPTION:
                mainIntent = SelectDescriptionActivity.newIntent(getBaseContext());
                break;
            case Constants.ONBOARDING_FINISHED:
                mainIntent = TabsActivity.newIntent(getBaseContext(), TabsActivity.MESSAGING_FRAGMENT_POSITION);
                break;
            default:
                // When no case matches, a user missing either learning or native languages
                // restarts onboarding at the learning-language step, and the state is left
                // untouched.
                if(Account.getInstance().getCurrentUser().getLearningLanguageIds().size() == 0 || Account.getInstance().getCurrentUser().getNativeLanguageIds().size() == 0) {
                    mainIntent = SelectLearningLanguageActivity.newIntent(getBaseContext());
                } else {
                    RegistrationIntentService.sendSavedRegistrationTokenToServer();
                    mainIntent = TabsActivity.newIntent(getBaseContext(), TabsActivity.MESSAGING_FRAGMENT_POSITION);
                    // Storing FINISHED makes later launches take the FINISHED case directly,
                    // skipping this language check.
                    SharedPreferenceHelper.getInstance().putInt("onboarding:state", Constants.ONBOARDING_FINISHED);

                }
                break;


        }
        // The same anim resource is used for both entering and exiting.
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.nothing,R.anim.nothing).toBundle();

        startActivity(mainIntent, animationBundle);
    }


    private void goToConnectionActivity() {
        Intent mainIntent = ConnectionActivity.newIntent(getBaseContext());
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.nothing,R.anim.nothing).toBundle();

        startActivity(mainIntent,animationBundle);
    }

    private void goToNoConnectionActivity() {
        Intent mainIntent = NoConnectionActivity.newIntent(getBaseContext());
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.nothing,R.anim.nothing).toBundle();

        startActivity(mainIntent,animationBundle);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; a network that exists but
        // is not yet connected also counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Any connection error seen until this screen is destroyed sends the user back to the
     * connection screen.
     */
    @Subscribe
    public void onConnectionError(ErrorConnectionEvent event) {
        // The connection screen is started here without the no-animation bundle that the other
        // transitions use.
        Toast.makeText(getApplicationContext(),"Connection error, are you connected to Internet?",Toast.LENGTH_LONG).show();
        Intent intent = ConnectionActivity.newIntent(getApplicationContext());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name Launcher each time it comes to the foreground.
        ObdarioApplication.sendScreen("Launcher");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so this destroyed activity receives no further
        // events.
        EventBus.getInstance().unregister(this);
    }

}
