/*
 * Opens the profile editor. createFragment and manageToolbar are the two overrides this subclass
 * of SingleFragmentActivity supplies, and newIntent is how other screens start it.
 */
package app.obdario.com.components.editProfile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Hosts a single EditProfileFragment under a toolbar with an up button and back navigation
 * enabled.
 */
public class EditProfileActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return EditProfileFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        setToolbarTitle("Update my profile");
        displayUpButton(true);
        setIsBackAllowed(true);
    }

    /**
     * Carries no extras, since the fragment reads the user from Account itself.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, EditProfileActivity.class);
    }
}
