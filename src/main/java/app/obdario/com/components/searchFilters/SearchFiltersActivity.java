package app.obdario.com.components.searchFilters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;

import app.obdario.com.R;
import app.obdario.com.helpers.activities.SingleFragmentActivity;

/**
 * Hosts a single SearchFiltersFragment under a toolbar with an up button and back navigation
 * enabled; the save item of the menu is handled by the fragment.
 */
public class SearchFiltersActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return SearchFiltersFragment.newInstance();
    }

    @Override
    protected void manageToolbar() {
        initializeToolbar();
        setToolbarTitle("Search filters");
        displayUpButton(true);
        setIsBackAllowed(true);
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, SearchFiltersActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fragment only handles action_save; the menu holding it is inflated here.
        getMenuInflater().inflate(R.menu.search_filters_menu, menu);
        // Returning true is what shows the menu; returning false would hide the save item the
        // fragment acts on.
        return true;
    }
}
