package app.obdario.com.helpers.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.obdario.com.R;

/**
 * Base activity hosting one fragment under the shared toolbar. The layout is set first, then
 * manageToolbar runs, then the fragment is added, so a fragment may use the toolbar from its
 * onCreateView.
 */
public abstract class SingleFragmentActivity extends ToolbarActivity {

    /**
     * Called only when the container is empty, so not after a recreation.
     */
    protected abstract Fragment createFragment();

    /**
     * Runs right after setContentView; subclasses call initializeToolbar here.
     */
    protected abstract void manageToolbar();

    /**
     * The layout must hold the toolbar views and the fragment_container FrameLayout.
     */
    protected int getLayoutResId() {
        return R.layout.single_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass layout from getLayoutResId still needs fragment_container, or
        // findFragmentById finds nothing and add has no container.
        setContentView(getLayoutResId());
        manageToolbar();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After a recreation the fragment manager already holds the fragment, so it is not added
        // twice.
        if (fragment == null) {
            fragment = createFragment();
            // commit is asynchronous: the fragment is attached after onCreate returns, not during
            // it.
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
