/*
 * Singleton created on first request; it loads interests from the interests.json asset via Gson
 * and indexes them by id. loadInterests must run before the getters return data: until then the
 * list is null and the map is empty.
 */
package app.obdario.com.helpers;

import android.content.Context;

import app.obdario.com.models.Interest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestsHelper {

    private static InterestsHelper instance = null;

    private ArrayList<Interest> interests = null;

    private HashMap<Integer, Interest> interestsMap = new HashMap<>();

    public static InterestsHelper getInstance() {
        if (instance == null) {
            instance = new InterestsHelper();
        }
        return instance;
    }

    public ArrayList<Interest> loadInterests(Context context) {
        interests = loadInterestsFromJson(context);
        // Entries go into the existing map, so a later load overwrites matching ids but keeps ids
        // missing from the new data; with duplicate ids the last one wins.
        for(Interest interest : interests) {
            interestsMap.put(interest.getId(), interest);
        }
        return interests;
    }

    public ArrayList<Interest> getInterests() {
        return interests;
    }

    public Interest getInterest(Integer interestId) {
        // Returns null for an unknown id or before loading.
        return interestsMap.get(interestId);
    }

    public ArrayList<Interest> loadInterestsFromJson(Context context) {
        JsonArray interestsJson = JsonLoader.loadJsonArrayFromAssets("interests.json", context);
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the generic List<Interest> type at runtime so
        // Gson builds Interest objects rather than raw maps.
        return gson.fromJson(interestsJson, new TypeToken<List<Interest>>() {
        }.getType());
    }
}
