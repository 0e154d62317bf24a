/*
 * Singleton that reads levels from the levels.json asset via Gson once, then maps between a
 * level's int value and its name. Lookups use indexOf with a probe Level carrying only a value or
 * only a name, and rely on Level.equals, which matches when either field matches.
 */
package app.obdario.com.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LevelsHelper {

    private static LevelsHelper instance = null;

    private ArrayList<Level> levels = null;

    public static LevelsHelper getInstance() {
        if (instance == null) {
            instance = new LevelsHelper();
        }
        return instance;
    }

    public ArrayList<Level> loadLevels(Context context) {
        // The list is cached, so later calls return the first list without reading the asset
        // again.
        if (this.levels == null) {
            this.levels = loadLevelsFromJson(context);
        }
        return this.levels;
    }

    public ArrayList<Level> getLevels() {
        return levels;
    }

    public ArrayList<Level> loadLevelsFromJson(Context context) {
        JsonArray levelsJson = JsonLoader.loadJsonArrayFromAssets("levels.json", context);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(levelsJson, new TypeToken<List<Level>>() {
        }.getType());
    }

    public String getLevelNameFromValue(int value){
        // A value with no level falls back to the level with value 1, e.g. an absent value 7
        // returns that level's name; if value 1 is also absent, get(-1) throws.
        return levels.indexOf(new Level(value)) != -1 ? levels.get(levels.indexOf(new Level(value))).getName()
                : levels.get(levels.indexOf(new Level(1))).getName();
    }

    public int getLevelValueFromName(String name){
        // The probe Level(name) has value 0, so an earlier element with value 0 also matches; an
        // unknown name gives index -1 and get throws.
        return levels.get(levels.indexOf(new Level(name))).getValue();
    }

    /**
     * Inner class, so each Level holds a reference to its LevelsHelper instance.
     */
    public class Level {

        private String name;
        private int value;

        public Level(String name, int value){
            this.name = name;
            this.value = value;
        }

        public Level(String name){
            this.name = name;
        }

        public Level(int value){
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * A match on either field is enough, so Level(3) equals any level with value 3 whatever
         * its name.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Level){
                Level level = (Level) obj;
                return level.getValue() == value || level.getName().equals(name);
            }else return false;
        }
    }
}
