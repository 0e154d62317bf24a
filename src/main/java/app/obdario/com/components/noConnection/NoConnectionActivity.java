package app.obdario.com.components.noConnection;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Hosts a single NoConnectionFragment under the logo toolbar, with no up button and back not
 * allowed from the toolbar.
 */
public class NoConnectionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return NoConnectionFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        // Only the toolbar is set up here: no title and no up button, unlike the edit and filter
        // screens.
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, NoConnectionActivity.class);
    }
}
