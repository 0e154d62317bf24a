/*
 * Drives the friend requests tab of the signed-in app while other accounts send, accept, decline
 * or block through Peer. It checks the pending list, the tab badge, pushes to senders and the
 * relation state in the backend store. Relation state 2 follows an accept and 0 a decline.
 */
package app.obdario.com.components.tabs.friendRequests;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.api.calls.UsersCalls;
import app.obdario.com.components.search.SocialTestCase;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.services.Account;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FriendRequestsFragmentTest extends SocialTestCase {

    /**
     * Uma's request is there at start, Vic's comes by the push while the tab is open. Accepting
     * Uma makes buddies both ways and tells her; declining Vic leaves no relation.
     */
    @Test
    public void pushedRequestShowsThenAcceptAndDecline() throws Exception {
        // The app's own account is created first, so requests can target its id before the app
        // starts.
        int me = Peer.signIn("replier").id;
        // Connecting gives this sender a socket, so the accepted push can be read from it later.
        Peer uma = Peer.signIn("uma").connect();
        uma.requestFriend(me);
        TabsActivity tabs = startApp("replier", SPANISH).get();
        ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(TabsActivity.FRIEND_REQUESTS_FRAGMENT_POSITION).select();
        RecyclerView pending = (RecyclerView) tabs.findViewById(R.id.friend_requests_pending_recycler_view);
        settle();
        assertEquals("1", badge(tabs));

        Peer vic = Peer.signIn("vic");
        vic.requestFriend(me);
        // The request sent while the tab is open raises the badge to 2 and sits at row 0, which
        // moves the earlier one to row 1.
        waitFor(() -> badge(tabs).equals("2"));
        assertEquals("vic", name(pending, 0));

        // Accepting row 1 pushes to that sender with this account as receiver, sets state 2 both
        // ways and lowers the badge to 1.
        row(pending, 1, R.id.friend_request_list_accept_button).performClick();
        waitFor(() -> uma.push("friendRequest:accepted:peer") != null && pending.getAdapter().getItemCount() == 1);
        assertEquals(me, uma.push("friendRequest:accepted:peer").getAsJsonObject("receiver").get("id").getAsInt());
        assertEquals(2, backend.store().relationState(me, uma.id));
        assertEquals(2, backend.store().relationState(uma.id, me));
        assertEquals("1", badge(tabs));

        // Declining the last request empties the list, which is then hidden, clears the relation
        // to 0 and hides the badge.
        row(pending, 0, R.id.friend_request_list_decline_button).performClick();
        waitFor(() -> pending.getAdapter().getItemCount() == 0 && backend.store().relationState(me, vic.id) == 0);
        assertEquals(View.GONE, pending.getVisibility());
        assertEquals("", badge(tabs));
    }

    /**
     * A request already declined on another device, then one tapped twice: the stale accept makes
     * no buddies, and the second tap tells the sender nothing more.
     */
    @Test
    public void answeredRequestIsNotAnsweredAgain() throws Exception {
        // This is the same account the app signs into, used directly as if from a second device.
        Peer otherDevice = Peer.signIn("answerer");
        Peer zoe = Peer.signIn("zoe");
        zoe.requestFriend(otherDevice.id);
        Peer abe = Peer.signIn("abe");
        int abeRequest = abe.requestFriend(otherDevice.id);

        TabsActivity tabs = startApp("answerer", SPANISH).get();
        RecyclerView pending = (RecyclerView) tabs.findViewById(R.id.friend_requests_pending_recycler_view);
        assertEquals("abe", name(pending, 0));
        // The request is declined elsewhere while its row is still shown; the stale accept must
        // remove the row and make no buddies.
        otherDevice.call("PUT", "friend-requests/decline/" + abeRequest + "/", null);
        row(pending, 0, R.id.friend_request_list_accept_button).performClick();
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        assertEquals(0, backend.store().relationState(otherDevice.id, abe.id));

        View accept = row(pending, 0, R.id.friend_request_list_accept_button);
        // Two quick taps on the same accept must still leave one notification for the sender and a
        // state of 2.
        accept.performClick();
        accept.performClick();
        settle();
        assertEquals(2, backend.store().relationState(otherDevice.id, zoe.id));
        assertEquals(1, backend.store().notifications(zoe.id).size());
    }

    /**
     * No request is made from a user the learner blocked (Dan's, sent after it, comes
     * alone), nor any once the learner accepts no buddy requests.
     */
    @Test
    public void requestsWithinABlockedPairOrToAUserWhoAcceptsNoneAreNotMade() throws Exception {
        int me = Peer.signIn("refuser").id;
        Peer cara = Peer.signIn("cara"), dan = Peer.signIn("dan"), eve = Peer.signIn("eve");
        TabsActivity tabs = startApp("refuser", SPANISH).get();
        RecyclerView pending = (RecyclerView) tabs.findViewById(R.id.friend_requests_pending_recycler_view);
        // The learner blocks this user through the app's own call; settle lets the block finish
        // before requests are sent.
        UsersCalls.getInstance().blockUser(cara.id, code -> { });
        settle();

        // The blocked user's request must never show: the badge reaches only 1, and row 0 is the
        // later sender.
        cara.call("POST", "friend-requests/", "{\"receiverId\": " + me + "}");
        dan.requestFriend(me);
        waitFor(() -> badge(tabs).equals("1"));
        assertEquals("dan", name(pending, 0));

        // Once buddy requests are turned off, a new request makes no relation and adds no
        // notification beyond the earlier one.
        Account.getInstance().updateAcceptBuddyRequests(false);
        settle();
        eve.call("POST", "friend-requests/", "{\"receiverId\": " + me + "}");
        assertEquals(0, backend.store().relationState(me, eve.id));
        assertEquals(1, backend.store().notifications(me).size());
    }

    /** The count on the friend requests tab, "" while it is hidden. */
    private static String badge(TabsActivity tabs) {
        // Reads the badge layout's visibility first and returns "" while it is not visible,
        // otherwise the count text.
        View tab = ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(TabsActivity.FRIEND_REQUESTS_FRAGMENT_POSITION).getCustomView();
        return tab.findViewById(R.id.notification_layout_tab).getVisibility() != View.VISIBLE ? ""
                : ((TextView) tab.findViewById(R.id.notification_text_tab)).getText().toString();
    }
}
