/*
 * Exercises the notifications tab and the Notifications service against the backend. It checks
 * that the list pages newest first, that leaving the tab marks notifications seen, and that unseen
 * rows are grey. It also checks that duplicate fetches and a refused session are handled. Tabs are
 * switched with select, which picks a tab on the TabLayout. Rows are read with text, which needs
 * the view holder at that position to be bound, so each read follows a check that it exists.
 */
package app.obdario.com.components.tabs.notifications;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.services.Notifications;

import com.google.gson.JsonObject;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsFragmentTest extends AppTestCase {

    @Test
    public void listsNewestFirstLoadsMoreAndLeavingMarksSeen() throws Exception {
        int learner = signInLearner("learner");
        // Eleven received requests and one accepted: more than the stand-in's page of ten.
        for (int i = 1; i <= 11; i++) {
            Peer.signIn("sender" + i).requestFriend(learner);
        }
        Peer zoe = Peer.signIn("zoe");
        // The app user requests zoe, and zoe accepts that request using the id it returned. The
        // acceptance is the twelfth notification and, coming last, the newest.
        zoe.call("PUT", "friend-requests/accept/" + appUser().requestFriend(zoe.id) + "/", null);

        // Beside the profile tab the notifications tab is made, and loads; leaving the profile
        // tab for it marks nothing seen.
        TabsActivity tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.notifications_recycler_view);
        // The first page loads while the profile tab is still showing, before the notifications
        // tab is selected.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        select(tabs, TabsActivity.NOTIFICATIONS_FRAGMENT_POSITION);
        // Arriving at the tab must not have marked anything seen.
        assertTrue(Notifications.getInstance().hasUnseenNotifications());
        // Scrolling to the last loaded row asks for the next page, which brings the list to all
        // 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        // After a scroll, a position's view holder exists only once layout has run.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Newest first: the acceptance made last leads, then the requests from sender11 down to
        // sender1 at position 11.
        assertEquals("Zoe is now your buddy", text(list, 0));
        assertEquals("Sender11 wants to be your language buddy", text(list, 1));
        list.scrollToPosition(11);
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Sender1 wants to be your language buddy", text(list, 11));

        // Leaving the notifications tab for messaging is what marks them seen. The loop checks the
        // stored seen flag of every notification the backend holds for the learner.
        select(tabs, TabsActivity.MESSAGING_FRAGMENT_POSITION);
        waitFor(() -> {
            for (JsonObject notification : backend.store().notifications(learner)) {
                if (!notification.get("seen").getAsBoolean()) return false;
            }
            return true;
        });
    }

    /** Unseen rows are grey; once leaving the tab marked them seen, a row bound again is not. */
    @Test
    public void aRowBoundAgainAfterItWasSeenIsNotGrey() throws Exception {
        int learner = signInLearner("learner");
        Peer.signIn("sender").requestFriend(learner);
        TabsActivity tabs = openTab(TabsActivity.NOTIFICATIONS_FRAGMENT_POSITION);
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.notifications_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // A freshly loaded unseen row has a light grey ColorDrawable background.
        assertEquals(ContextCompat.getColor(tabs, R.color.light_gray),
                ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());

        select(tabs, TabsActivity.SETTINGS_FRAGMENT_POSITION);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper lets the row be bound again after leaving the tab; the seen row
        // then has no background at all.
        assertNull(list.findViewHolderForAdapterPosition(0).itemView.getBackground());
    }

    /**
     * Asked for twice before the first page answers, the list holds each notification once. Once
     * the stand-in has forgotten the session, the list and the count answer 401 with no body, and
     * nothing is shown.
     */
    @Test
    public void theListIsFetchedOnceAndAnErrorLeavesItEmpty() throws Exception {
        int learner = signInLearner("learner");
        Peer.signIn("sender").requestFriend(learner);
        // The second call comes before the first response arrives. After settle, one notification
        // must be held, not two.
        Notifications.getInstance().getNotifications();
        Notifications.getInstance().getNotifications();
        settle();
        assertEquals(1, Notifications.getInstance().getNotifications().size());

        backend.stop();
        // A new backend on the same port holds no session for the app, so the count and list
        // requests that follow are refused.
        backend = BackendServer.start(8080);
        resetSingletons();
        Notifications.getInstance().getCountNotifications();
        Notifications.getInstance().getNotifications();
        settle();
        assertEquals(0, Notifications.getInstance().getNotifications().size());
    }

    /**
     * getTabAt returns null for a position out of range, which would make this throw.
     */
    private static void select(TabsActivity tabs, int tab) {
        ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(tab).select();
    }

    /**
     * Reads a row's title text. The view holder at that position must be bound, or this throws.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.notifications_list_item_text_title)).getText().toString();
    }
}
