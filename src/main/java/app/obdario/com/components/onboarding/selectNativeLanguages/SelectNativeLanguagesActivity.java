package app.obdario.com.components.onboarding.selectNativeLanguages;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Onboarding step 2. Hosts a single SelectNativeLanguagesFragment, which saves the step
 * and opens the next one. The toolbar shows only the logo, with no up button and no back.
 */
public class SelectNativeLanguagesActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Step 2 sets no title and no up button here; only initializeToolbar runs, as in every
        // step.
        return SelectNativeLanguagesFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SelectNativeLanguagesActivity.class);
    }
}
