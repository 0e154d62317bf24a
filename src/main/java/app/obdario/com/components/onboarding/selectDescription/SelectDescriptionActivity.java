package app.obdario.com.components.onboarding.selectDescription;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Onboarding step 6. Hosts a single SelectDescriptionFragment, which saves the step
 * and opens the next one. The toolbar shows only the logo, with no up button and no back.
 */
public class SelectDescriptionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Step 6 sets no title and no up button here; only initializeToolbar runs, like the other
        // onboarding steps.
        return SelectDescriptionFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SelectDescriptionActivity.class);
    }
}
