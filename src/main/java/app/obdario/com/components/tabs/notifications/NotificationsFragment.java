/*
 * Shows the Notifications service's list in a RecyclerView and redraws it on bus events. onCreate
 * registers with the event bus and takes the service's list. onCreateView wraps that same list
 * object in the adapter and asks the service for more rows on scroll. Each NotificationsUpdated
 * event reruns updateUI, which toggles visibility and notifies the adapter. Deselecting this tab
 * marks notifications as seen.
 */
package app.obdario.com.components.tabs.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.notificationEvents.NotificationsUpdated;
import app.obdario.com.events.tabEvents.onTabDeselected;
import app.obdario.com.helpers.EndlessRecyclerOnScrollListener;
import app.obdario.com.helpers.SimpleDividerItemDecoration;
import app.obdario.com.models.Notification;
import app.obdario.com.services.Notifications;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {

    @Bind(R.id.notifications_recycler_view)
    RecyclerView recyclerView;

    public static final String TAG = "NotificationsFragment";

    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Replaced in onCreate by the service's list; the adapter keeps this same reference, so
     * updateUI only notifies the adapter and never rebuilds it.
     */
    private List<Notification> notifications = new ArrayList<>();

    private NotificationsRecyclerAdapter adapter;


    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here until onDestroy, so events can reach it after the view is gone; updateUI
        // then touches the recyclerView of that last view.
        EventBus.getInstance().register(this);
        // Fetched only here, so the fragment shows only changes made to this same list object.
        notifications = Notifications.getInstance().getNotifications();
        Notifications.getInstance().getCountNotifications();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_fragment, container, false);
        ButterKnife.bind(this, view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(layoutManager);
        // Must exist before updateUI below, which notifies it.
        adapter = new NotificationsRecyclerAdapter(notifications);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            protected void loadMore() {

                // Only requests more rows; nothing is redrawn here, so new rows appear on the next
                // updateUI, such as from a NotificationsUpdated event.
                Notifications.getInstance().loadMoreNotifications();
            }
        });
        updateUI();
        return view;
    }

    /**
     * Needs recyclerView and adapter from onCreateView. An empty list hides the view entirely
     * (GONE). The adapter is notified in both cases, so it rereads the list size.
     */
    public void updateUI() {

        if (notifications.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onUpdateNotifications(NotificationsUpdated event) {

        updateUI();
    }

    @Subscribe
    public void onTabDeselected(onTabDeselected event) {

        // Leaving the notifications tab marks the notifications as seen
        if (event.getTabPosition() == TabsActivity.NOTIFICATIONS_FRAGMENT_POSITION) {
            Notifications.getInstance().setSeenNotifications();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
