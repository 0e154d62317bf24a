/*
 * Hosts an EditSettingsFragment as the single fragment of a SingleFragmentActivity. The toolbar is
 * titled for updating settings, with the up button shown and back navigation allowed. newIntent
 * builds the intent that starts it.
 */
package app.obdario.com.components.editSettings;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

public class EditSettingsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return EditSettingsFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        setToolbarTitle("Update my settings");
        displayUpButton(true);
        setIsBackAllowed(true);
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, EditSettingsActivity.class);
    }
}
