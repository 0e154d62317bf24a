/*
 * Holds the state of the user search: a filter map, saved as JSON in shared preferences, and the
 * results of the last search. A filter search returns its first users together with the full list
 * of matching ids. loadMoreUsers then fetches further users in pages of
 * Constants.SEARCH_USERS_BY_LOAD ids and appends them, while a name search replaces the results.
 * Every change to the results posts searchUpdated on the event bus. getInstance loads the filters
 * the first time, and when none are stored it creates default filters and saves them.
 */
package app.obdario.com.services;

import android.app.Application;
import android.util.Log;

import app.obdario.com.api.calls.SearchCalls;
import app.obdario.com.constants.Constants;
import app.obdario.com.events.EventBus;
import app.obdario.com.events.searchEvents.searchUpdated;
import app.obdario.com.helpers.GsonHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.helpers.interfaces.SearchCallback;
import app.obdario.com.helpers.interfaces.UsersCallback;
import app.obdario.com.models.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Search extends Application {

    public static final String TAG = "Search";

    private static Search instance = null;

    public static final String SEARCH_FILTERS = "SEARCH_FILTERS";

    /**
     * Keys used are languageId, men, women, native, nonNative, minAge and maxAge;
     * updateSearchFilters replaces the whole map and saves it.
     */
    private HashMap<String, Object> searchFilters;
    private ArrayList<User> users = new ArrayList<>();
    private ArrayList<Integer> userIds = new ArrayList<>();
    /**
     * Position in userIds of the next id to load. It starts at one page size, and each filter
     * search sets it to the number of users it returned.
     */
    private int currentIdIndex = Constants.SEARCH_USERS_BY_LOAD;

    /**
     * Set when a filter search starts and cleared in its callback; loadMoreUsers neither sets this
     * nor checks it.
     */
    public boolean isLoading = false;

    public static Search getInstance() {
        if (instance == null) {
            instance = new Search();
            instance.loadSearchFilters();
        }
        Log.i("PRINT", String.valueOf(instance.searchFilters));
        return instance;
    }

    public void saveSearchFilters() {
        String searchFiltersString = GsonHelper.gson
                .toJson(searchFilters);
        SharedPreferenceHelper.getInstance()
                .putString(SEARCH_FILTERS, searchFiltersString);
    }

    public void updateSearchFilters(HashMap<String, Object> searchFilters) {
        this.searchFilters = searchFilters;
        saveSearchFilters();
    }

    /**
     * With nothing stored, Gson gives null and the defaults are used. Gson reads the numbers in an
     * Object map as Double, so the three numeric filters are turned back into int: a stored 18 is
     * read as 18.0 and put back as 18.
     */
    public void loadSearchFilters() {
        String storedSearchFilters = SharedPreferenceHelper.getInstance()
                .getString(SEARCH_FILTERS);
        searchFilters = GsonHelper.gson
                .fromJson(storedSearchFilters, new TypeToken<HashMap<String, Object>>() {
                }.getType());
        if (searchFilters == null) {
            initializeSearchFilters();
        } else {
            searchFilters.put("languageId", ((Double) searchFilters.get("languageId")).intValue());
            searchFilters.put("minAge", ((Double) searchFilters.get("minAge")).intValue());
            searchFilters.put("maxAge", ((Double) searchFilters.get("maxAge")).intValue());
        }
    }

    /**
     * The defaults are the current user's first learning language, every gender and native option
     * switched on, and the age range from Constants. They are saved at once, so the next start
     * reads them back. The current user needs at least one learning language.
     */
    public void initializeSearchFilters() {
        searchFilters = new HashMap<>();
        searchFilters.put("languageId", Account.getInstance()
                .getCurrentUser()
                .getLearningLanguageIds()
                .get(0));
        searchFilters.put("men", true);
        searchFilters.put("women", true);
        searchFilters.put("native", true);
        searchFilters.put("nonNative", true);
        searchFilters.put("minAge", Constants.SEARCH_MIN_AGE);
        searchFilters.put("maxAge", Constants.SEARCH_MAX_AGE);
        saveSearchFilters();
    }

    public HashMap<String, Object> getSearchFilters() {
        return searchFilters;
    }

    /**
     * Each answer replaces the users and the ids and sets the next index to the number of users
     * already returned, so paging goes on right after them: with 10 users and 35 ids, the next
     * index is 10.
     */
    public void searchUsers() {
        isLoading = true;
        SearchCalls.getInstance()
                .searchUsers(searchFilters, new SearchCallback() {
                    @Override
                    public void callback(ArrayList<User> searchUsers, ArrayList<Integer> ids) {
                        Search.this.users.clear();
                        Search.this.users.addAll(searchUsers);

                        Search.this.userIds.clear();
                        Search.this.userIds.addAll(ids);

                        Search.this.currentIdIndex = searchUsers.size();

                        Search.this.emitEventSearchUpdated();

                        isLoading = false;
                    }
                });
    }

    public void loadMoreUsers() {

        // Nothing is requested once the index reaches the end of the ids. With 35 ids and an index
        // of 30, endIndex is 35, so ids 30 to 34 are requested.
        if (this.currentIdIndex < this.userIds.size()) {
            // the last page may hold fewer than 10 ids
            int endIndex = Math.min(this.currentIdIndex + Constants.SEARCH_USERS_BY_LOAD, this.userIds.size());

            int startIndex = this.currentIdIndex;
            // The index moves ahead by 10 when the page is asked for, so a second call before the
            // reply asks for the next page; a shorter last page only pushes it past the end, which
            // stops any further loading.
            this.currentIdIndex = this.currentIdIndex + Constants.SEARCH_USERS_BY_LOAD;

            SearchCalls.getInstance()
                    .loadMoreUsers(new ArrayList<>(this.userIds.subList(startIndex, endIndex)), new UsersCallback() {
                        @Override
                        public void callback(List<User> searchUsers) {
                            // Each page is appended when its answer arrives, and the view is told
                            // to refresh.
                            Search.this.users.addAll(searchUsers);
                            Search.this.emitEventSearchUpdated();
                        }
                    });
        }
    }

    public void searchUsersByName(String username) {
        SearchCalls.getInstance()
                .searchUsersByName(username, new UsersCallback() {
                    @Override
                    public void callback(List<User> searchUsers) {
                        // A name search replaces the results and drops the ids of the earlier
                        // filter search, so a later loadMoreUsers has nothing to page.
                        Search.this.users.clear();
                        Search.this.users.addAll(searchUsers);
                        Search.this.userIds.clear();
                        Search.this.emitEventSearchUpdated();
                    }
                });
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void emitEventSearchUpdated() {
        EventBus.getInstance()
                .post(new searchUpdated());
    }
}
