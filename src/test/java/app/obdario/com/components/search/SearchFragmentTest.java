package app.obdario.com.components.search;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.searchFilters.SearchFiltersActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.services.Search;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends SocialTestCase {

    /** Twelve Spanish speakers and one French speaker: the search finds the twelve, ten at first. */
    @Test
    public void firstSearchUsesLearningLanguageAndLoadsMoreOnScroll() throws Exception {
        // 22 Spanish speakers, loaded in pages of ten: 10, then 20, then 22.
        for (int i = 0; i < 22; i++) Peer.signIn("speaker" + i).speaks(SPANISH);
        Peer.signIn("francophone").speaks(FRENCH);

        // The searcher learns Spanish. The first search uses that language, so the French speaker
        // is never found.
        TabsActivity tabs = startApp("searcher", SPANISH).get();
        ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(TabsActivity.SEARCH_FRAGMENT_POSITION).select();
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last loaded row asks for the next page.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // asked twice before the answer: the second asks for the page after, here none
        Search.getInstance().loadMoreUsers();
        Search.getInstance().loadMoreUsers();
        // Both answers are allowed to arrive before counting. 22 means the last page of two was
        // added once and nothing was added twice.
        settle();
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /**
     * From a result row, then from a profile opened by its name: each receiver gets the push. A
     * second tap on "Request Pending" (it still answers) makes no second request.
     */
    @Test
    public void friendRequestsFromResultAndProfileReachTheReceivers() throws Exception {
        Peer rita = Peer.signIn("rita").speaks(GERMAN).connect();
        Peer sam = Peer.signIn("sam").speaks(GERMAN).connect();
        TabsActivity tabs = startApp("asker", GERMAN).get();
        // The store's id for the app's user, compared with the sender in the push.
        int me = backend.store().userId("facebook:asker");
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 0, R.id.search_user_button).performClick();
        waitFor(() -> rita.push("friendRequest:created:peer") != null);
        assertEquals(me, rita.push("friendRequest:created:peer").getAsJsonObject("sender").get("id").getAsInt());
        // A sent request leaves state 1. Acceptance gives 2, and a decline leaves 0.
        assertEquals(1, backend.store().relationState(rita.id, me));
        assertEquals(View.VISIBLE, row(list, 0, R.id.search_user_list_item_added).getVisibility());

        row(list, 1, R.id.user_display_list_item_username_text).performClick();
        Intent profile = shadowOf(tabs).getNextStartedActivity();
        // The profile receives the user's id under "USER_ID".
        assertEquals(sam.id, profile.getSerializableExtra("USER_ID"));
        Button add = (Button) start(profile).findViewById(R.id.user_profile_add_as_buddy_button);
        // The button shows "Add friend" only once the profile has loaded.
        waitFor(() -> add.getText().toString().equals("Add friend"));
        add.performClick();
        // The text changes at the tap, before the backend answers.
        assertEquals("Request Pending", add.getText().toString());
        add.performClick();
        waitFor(() -> sam.push("friendRequest:created:peer") != null);
        settle();
        // Two taps on the button, but only one request is pending.
        assertEquals(1, pending(sam));
    }

    /**
     * After the list was paged to its end, a search with new filters is paged from its own first
     * page: the index into the ids and the scroll listener both start again.
     */
    @Test
    public void newSearchAfterSavingFiltersPagesAfresh() throws Exception {
        // Thirteen Italian speakers: one with gender "1" and twelve with "2". Turning the male box
        // off later leaves the twelve.
        for (int i = 0; i < 13; i++) Peer.signIn("italian" + i).speaks(ITALIAN).set("gender", i == 0 ? "1" : "2");
        ActivityController<TabsActivity> app = startApp("pager", ITALIAN);
        RecyclerView list = (RecyclerView) app.get().findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // The second page holds three rows. Scrolling to row 12 then puts the list at its end.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        settle();

        app.get().findViewById(R.id.layout_search_filters).performClick();
        // Paused before the filters open and resumed after they save, as real navigation does. The
        // resume starts the new search.
        app.pause();
        SearchFiltersActivity filters = start(shadowOf(app.get()).getNextStartedActivity());
        filters.findViewById(R.id.search_filter_select_male_check_box).performClick();
        shadowOf(filters).clickMenuItem(R.id.action_save);
        app.resume();
        // The new search starts again at a first page of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // Twelve needs the second page of two to be loaded from the new search's own ids.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    /** "Add buddy", which a buddy's row offers too, sends that buddy no request. */
    @Test
    public void buddyGetsNoNewRequestFromItsRow() throws Exception {
        Peer yuri = Peer.signIn("yuri").speaks(JAPANESE);
        Peer me = Peer.signIn("doubler");
        // Accepting the request makes the two buddies, which is state 2.
        me.call("PUT", "friend-requests/accept/" + yuri.requestFriend(me.id) + "/", null);
        RecyclerView list = (RecyclerView) startApp("doubler", JAPANESE).get().findViewById(R.id.search_recycler_view);
        // Row 0 is yuri, the only Japanese speaker.
        row(list, 0, R.id.search_user_button).performClick();
        settle();
        assertEquals(0, pending(yuri));
        assertEquals(2, backend.store().relationState(yuri.id, me.id));
    }

    /**
     * The requests waiting for that receiver, as the backend lists them.
     */
    private static int pending(Peer receiver) throws Exception {
        return receiver.call("GET", "friend-requests/pending-received/", null).getAsJsonArray().size();
    }
}
