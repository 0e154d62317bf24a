package app.obdario.com.components.onboarding.selectLearningLanguage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Onboarding step 1. Hosts a single SelectLearningLanguageFragment, which saves the step
 * and opens the next one. The toolbar shows only the logo, with no up button and no back.
 */
public class SelectLearningLanguageActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Step 1 opens the onboarding; this screen gets no data from its caller, since its intent
        // carries no extras.
        return SelectLearningLanguageFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SelectLearningLanguageActivity.class);
    }
}
