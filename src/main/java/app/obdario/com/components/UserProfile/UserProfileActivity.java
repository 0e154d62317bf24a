/*
 * Shows the profile fragment for the user id in the launching intent, under a toolbar with a back
 * arrow. On back, a shared user-removed flag is read and cleared, and if a conversation screen is
 * also flagged as running, the tabs screen reopens on its messaging tab.
 */
package app.obdario.com.components.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.activities.SingleFragmentActivity;

public class UserProfileActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The int that newIntent stores comes back boxed as an Integer, and an intent without this
        // extra gives null here.
        Integer userId = (Integer) getIntent().getSerializableExtra("USER_ID");
        return UserProfileFragment.newInstance(userId);
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        setNavigationIcon(R.drawable.ic_action_arrow_left_white);
        setIsBackAllowed(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.single_activity_with_overlay_toolbar;
    }

    public static Intent newIntent(Context packageContext, int userId) {
        Intent intent = new Intent(packageContext, UserProfileActivity.class);
        intent.putExtra("USER_ID", userId);
        return intent;
    }

    @Override
    public void onBackPressed()
    {
        Boolean hasUserRemoved = SharedPreferenceHelper.getInstance().getBoolean("USER_REMOVED");
        // Resetting the flag right after reading it makes it count for one back press only.
        SharedPreferenceHelper.getInstance().putBoolean("USER_REMOVED", false);

        if(SharedPreferenceHelper.getInstance().getBoolean("CONVERSATION_ACTIVITY_RUNNING") && hasUserRemoved)
        {
            Intent intent = TabsActivity.newIntent(getApplicationContext(), TabsActivity.MESSAGING_FRAGMENT_POSITION);
            // CLEAR_TOP finishes any activities above an existing TabsActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onBackPressed();
    }
}
