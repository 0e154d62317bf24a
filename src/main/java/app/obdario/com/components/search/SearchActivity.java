/*
 * Search screen host: it puts a SearchFragment in the single-fragment activity shell and sets up a
 * toolbar with a title, an up button and back navigation enabled.
 */
package app.obdario.com.components.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.obdario.com.helpers.activities.SingleFragmentActivity;

public class SearchActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return SearchFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        setToolbarTitle("{fa-search} Find Buddies");
        displayUpButton(true);
        setIsBackAllowed(true);
    }

    /**
     * The returned intent carries no extras, so the screen takes nothing from its caller.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SearchActivity.class);
    }
}
