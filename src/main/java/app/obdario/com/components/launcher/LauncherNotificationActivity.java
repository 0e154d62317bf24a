/*
 * Routes a notification tap to the right screen. A stored isConnected flag either asks Account to
 * restore the user, answered through callback, or opens the connection screen. A restored user is
 * marked connected, the socket and pending friend requests are started, and the saved onboarding
 * state picks the next screen. A finished onboarding opens the conversation whose id newIntent
 * stored, while unfinished steps resume onboarding.
 */
package app.obdario.com.components.launcher;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.obdario.com.R;
import app.obdario.com.components.connection.ConnectionActivity;
import app.obdario.com.components.conversation.ConversationActivity;
import app.obdario.com.components.onboarding.selectDescription.SelectDescriptionActivity;
import app.obdario.com.components.onboarding.selectGender.SelectGenderActivity;
import app.obdario.com.components.onboarding.selectInterests.SelectInterestsActivity;
import app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageActivity;
import app.obdario.com.components.onboarding.selectNativeLanguages.SelectNativeLanguagesActivity;
import app.obdario.com.components.onboarding.selectPhoto.SelectPhotoActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.constants.Constants;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.UserCallback;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;
import app.obdario.com.services.FriendRequests;
import app.obdario.com.services.Socket;

/**
 * The LauncherNotificationActivity is the entry screen used when the
 * application is opened from a notification.
 *
 * It restores the connected user, then sends them to the connection screen,
 * the onboarding or the conversations.
 */
public class LauncherNotificationActivity extends AppCompatActivity implements UserCallback {

    public static final String TAG = "LauncherActivity";
    /**
     * Extra key for the conversation id; newIntent writes it and goToConnectedActivity reads it.
     */
    public static final String CONVERSATION_ID = "conversation_id";

    /**
     * Creates a new Intent
     * @param packageContext The context of the application package
     * @param conversationId The id of the conversation of the notification
     * @return A new Intent
     */

    public static Intent newIntent(Context packageContext, int conversationId) {
        Intent i = new Intent(packageContext, LauncherNotificationActivity.class);
        // Stored as an int extra, so it must be read back with getIntExtra.
        i.putExtra(CONVERSATION_ID, conversationId);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike LauncherActivity, no network check comes before this read.
        boolean isConnected = SharedPreferenceHelper.getInstance().getBoolean("isConnected");
        if(isConnected) {
            Account.getInstance().initializeUser(this);
        } else {
            goToConnectionActivity();
        }
        // The layout is set on both branches, after the restore or the connection screen has been
        // requested.
        setContentView(R.layout.launcher_activity);
    }

    @Override
    public void callback(final User user) {
        // A null user means the restore failed; the flag is cleared so the next launch goes to the
        // connection screen.
        if(user != null) {
            SharedPreferenceHelper.getInstance().putBoolean("isConnected", true);
            initializeApplication();
            FriendRequests.getInstance().getPendingFriendRequests();
            goToConnectedActivity();
        } else {
            SharedPreferenceHelper.getInstance().putBoolean("isConnected", false);
            goToConnectionActivity();
        }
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
        // For example, a stored ONBOARDING_INTERESTS reopens SelectInterestsActivity; only
        // FINISHED uses the notification's conversation id.
        int state = SharedPreferenceHelper.getInstance().getInt("onboarding:state");
        switch(state) {
            // Unlike LauncherActivity, no case here sends the registration token.
            case Constants.ONBOARDING_LEARNING_LANGUAGE:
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
                // getIntExtra yields 0 when the extra is absent, so an intent not built by
                // newIntent opens conversation 0.
                mainIntent = ConversationActivity.newIntent(getBaseContext(), getIntent().getIntExtra(CONVERSATION_ID, 0), 4);
                break;
            default:
                // Any unmatched state opens the tabs at the search position, without checking
                // languages or saving a new state.
                mainIntent = TabsActivity.newIntent(getBaseContext(), TabsActivity.SEARCH_FRAGMENT_POSITION);
                break;
        }
        // Both transitions in this class use the same anim resource for enter and exit.
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.nothing,R.anim.nothing).toBundle();

        startActivity(mainIntent, animationBundle);
    }


    private void goToConnectionActivity() {
        // Also reached from callback when no user is restored, after the flag is cleared.
        Intent mainIntent = ConnectionActivity.newIntent(getBaseContext());
        Bundle animationBundle =
                ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.nothing,R.anim.nothing).toBundle();

        startActivity(mainIntent,animationBundle);
    }
}
