/*
 * Shows the signed-in user's pending friend requests in a vertical list inside a tab. onCreateView
 * inflates the layout, binds the recycler view, takes the pending list from the FriendRequests
 * service and hands that same list to a FriendRequestsPendingRecyclerAdapter. updateUI then hides
 * the list when it is empty, or shows it and refreshes the adapter. The fragment subscribes to the
 * app event bus for its whole lifetime and calls updateUI again on each
 * PendingFriendRequestsUpdated event.
 */
package app.obdario.com.components.tabs.friendRequests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.obdario.com.R;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.friendRequestEvents.PendingFriendRequestsUpdated;
import app.obdario.com.models.FriendRequest;
import app.obdario.com.services.FriendRequests;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FriendRequestsFragment extends Fragment {

    public static final String TAG = "FriendRequestFragment";
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Starts as an empty list so the field is never null, and is replaced by the service's list in
     * onCreateView.
     */
    private ArrayList<FriendRequest> pendingFriendRequests = new ArrayList<>();
    private FriendRequestsPendingRecyclerAdapter adapter;

    @Bind(R.id.friend_requests_pending_recycler_view)
    RecyclerView recyclerView;

    public static FriendRequestsFragment newInstance() {

        return new FriendRequestsFragment();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and is undone in onDestroy, so the fragment receives events
        // between those two callbacks.
        EventBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_request_fragment, container, false);
        ButterKnife.bind(this, view);
        // The adapter gets this same list reference, so notifyDataSetChanged only shows changes
        // made to this list object.
        pendingFriendRequests = FriendRequests.getInstance().getPendingFriendRequests();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FriendRequestsPendingRecyclerAdapter(pendingFriendRequests);
        recyclerView.setAdapter(adapter);

        // Sets the first visibility state right away instead of waiting for an update event.
        updateUI();

        return view;
    }

    /**
     * Reads the field the adapter shares, so an empty list hides the recycler view and skips the
     * adapter refresh, while a non-empty list shows the view and rebinds every row.
     */
    public void updateUI() {
        if (pendingFriendRequests.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Otto calls this for each posted PendingFriendRequestsUpdated because the fragment is
     * registered on the bus; the event's contents are not read, only the shared list is.
     */
    @Subscribe
    public void onPendingFriendRequestsUpdated(PendingFriendRequestsUpdated event) {
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

}
