package app.obdario.com.components.tabs.messaging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.conversationEvents.ConversationsUpdated;
import app.obdario.com.helpers.EndlessRecyclerOnScrollListener;
import app.obdario.com.services.Messaging;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

/**
 * Messages tab: the list of conversations, paged while scrolling. A row tap is handled by the
 * adapter.
 */
public class MessagingFragment extends Fragment {

    public static final String TAG = "MessagingFragment";

    @Bind(R.id.messaging_recycler_view)
    RecyclerView recyclerView;

    private MessagingRecyclerAdapter adapter;

    public static MessagingFragment newInstance() {
        return new MessagingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and not in onCreateView, so updates keep arriving while the view is
        // destroyed. onCreate runs once per instance and onDestroy unregisters it, so Otto never
        // sees a second register.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messaging_fragment, container, false);
        // Must come before recyclerView is used below; until then the field is null.
        ButterKnife.bind(this, view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Taken again on every view creation: Messaging.reset() on log-out replaces the list. An
        // empty list starts the first load, whose rows arrive with ConversationsUpdated.
        adapter = new MessagingRecyclerAdapter(Messaging.getInstance().getConversations());
        recyclerView.setAdapter(adapter);

        // A new listener for each new RecyclerView; the old one goes away with the old view.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            protected void loadMore() {
                Messaging.getInstance().loadMoreConversations();
            }
        });

        return view;
    }

    @Subscribe
    public void onUpdateConversation(ConversationsUpdated event) {
        // The fragment stays registered until onDestroy, so the event can come before the view
        // exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first time the tab is shown.
        ObdarioApplication.sendScreen("Messaging");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView through the generated binder. The adapter field is left as it is.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
