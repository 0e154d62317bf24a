package app.obdario.com.components.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app signed in as one user, and other users who act through the stand-in's own REST calls
 * and socket, as their own apps would.
 */
public abstract class SocialTestCase extends AppTestCase {

    /**
     * Signs in an account that learns that language (native English) through the app and follows
     * the launcher to the tabs it opens, once the app's socket has pinged the stand-in.
     */
    protected static ActivityController<TabsActivity> startApp(String account, int learning) throws Exception {
        // Languages are set on the backend before the app starts, so the first search already sees
        // them.
        Peer.signIn(account).learns(learning).speaks(ENGLISH);
        // setup runs create, start and resume on the intent the launcher produced.
        return Robolectric.buildActivity(TabsActivity.class, startApp(account)).setup();
    }

    /** A view of a row of a list, once the row is laid out. */
    protected static View row(RecyclerView list, int position, int id) throws Exception {
        // A row has no holder until the adapter has loaded it and layout has run.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The user name shown on a row of a list of users. */
    protected static String name(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position, R.id.user_display_list_item_username_text)).getText().toString();
    }
}
