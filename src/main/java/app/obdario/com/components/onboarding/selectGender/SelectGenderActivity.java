package app.obdario.com.components.onboarding.selectGender;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Onboarding step 4. Hosts a single SelectGenderFragment, which saves the step
 * and opens the next one. The toolbar shows only the logo, with no up button and no back.
 */
public class SelectGenderActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Step 4 sets no title, no up button and no back here; only initializeToolbar runs.
        return SelectGenderFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SelectGenderActivity.class);
    }
}
