/*
 * Shows a scrollable list of users found by the shared Search service, with a progress bar while
 * results load and a filters row that opens the filter screen. The adapter is built on the list
 * returned by Search.getUsers(), and results appear when a searchUpdated event arrives on the
 * event bus, which refreshes the adapter and swaps the loader back for the list. Starting a search
 * hides the list behind the loader until that event comes. Scrolling near the end asks the service
 * for more users.
 */
package app.obdario.com.components.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.obdario.com.R;
import app.obdario.com.ObdarioApplication;
import app.obdario.com.components.searchFilters.SearchFiltersActivity;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.searchEvents.searchUpdated;
import app.obdario.com.helpers.EndlessRecyclerOnScrollListener;
import app.obdario.com.models.User;
import app.obdario.com.services.Search;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends Fragment
{

    public final static String TAG = "SearchFragment";

    private ArrayList<User> users;

    @Bind(R.id.search_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.search_progress_bar)
    ProgressBar loader;

    @Bind(R.id.layout_search_filters)
    LinearLayout editFiltersLayout;

    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private HashMap<String, Object> parameters = new HashMap<>();
    private SearchRecyclerAdapter adapter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate until onDestroy, so events can arrive while the view is gone.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_fragment, container, false);
        // Binding has to come before the setup calls below, since they all use recyclerView,
        // loader or editFiltersLayout.
        ButterKnife.bind(this, view);

        // The adapter is created before the search starts so that a searchUpdated event always
        // finds an adapter to notify; a new search starts each time the view is created.
        setRecyclerView();
        setEditFiltersLayout();
        searchUsers();

        return view;
    }

    public void setEditFiltersLayout() {

        editFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SearchFiltersActivity.newIntent(getContext());
                startActivity(intent);
            }
        });
    }

    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchRecyclerAdapter(Search.getInstance().getUsers());
        recyclerView.setAdapter(adapter);

        // Further pages are requested from the service here; unlike searchUsers, this path leaves
        // the loader and list visibility as they are.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            protected void loadMore()
            {
                Log.d(TAG, "loadMore() called with: " );
                Search.getInstance().loadMoreUsers();

            }
        };

        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Hides the list and shows the loader; onUpdateSearchUsers reverses both when results arrive.
     */
    public void searchUsers() {
        loader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        Search.getInstance().searchUsers();
    }

    /**
     * Unlike searchUsers, this does not touch the loader or list visibility.
     */
    public void searchUsersByName(String username) {
        Search.getInstance().searchUsersByName(username);
    }

    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles every searchUpdated event posted while the fragment is registered: the adapter is
     * refreshed first, then the loader is hidden and the list shown.
     */
    @Subscribe
    public void onUpdateSearchUsers(searchUpdated event) {
        updateUI();
        loader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A search still running when the screen comes back keeps the list hidden behind the
        // loader, and the scroll listener's previous total is reset to 0 so its count starts over
        // for the list being refilled.
        if(Search.getInstance().isLoading) {
            loader.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            endlessRecyclerOnScrollListener.setPreviousTotal(0);
        }

        // Reports the screen name to the application each time the screen resumes.
        ObdarioApplication.sendScreen("Search");
    }
}
