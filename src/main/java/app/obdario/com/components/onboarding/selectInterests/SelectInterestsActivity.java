package app.obdario.com.components.onboarding.selectInterests;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Onboarding step 3. Hosts a single SelectInterestsFragment, which saves the step
 * and opens the next one. The toolbar shows only the logo, with no up button and no back.
 */
public class SelectInterestsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Step 3 adds no title or up button; the toolbar is left as initializeToolbar sets it up.
        return SelectInterestsFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SelectInterestsActivity.class);
    }
}
