/*
 * Singleton that loads languages from the languages.json asset via Gson and answers lookups over
 * that list. loadLanguages must run first; before that the list is null, and both
 * getLanguageFromLanguageId and filterLanguages throw on it.
 */
package app.obdario.com.helpers;

import android.content.Context;

import app.obdario.com.models.Language;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LanguagesHelper {

    private static LanguagesHelper instance = null;

    private ArrayList<Language> languages = null;

    public static LanguagesHelper getInstance() {
        if (instance == null) {
            instance = new LanguagesHelper();
        }
        return instance;
    }

    public ArrayList<Language> loadLanguages(Context context) {
        // Each call re-reads the asset and replaces the cached list.
        this.languages = loadLanguagesFromJson(context);
        return this.languages;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public ArrayList<Language> loadLanguagesFromJson(Context context) {
        JsonArray languagesJson = JsonLoader.loadJsonArrayFromAssets("languages.json", context);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(languagesJson, new TypeToken<List<Language>>() {
        }.getType());
    }

    public Language getLanguageFromLanguageId(int languageId){
        // Linear scan returning the first language whose id matches, or the null default given as
        // the third argument when none does.
        return Iterables.find(languages, new Predicate<Language>() {
            @Override
            public boolean apply(Language language) {
                return language.getId() == languageId;
            }
        }, null);
    }

    public ArrayList<Language> filterLanguages(ArrayList<Integer> languagesIds){
        // One probe object is reused for every id; remove() matches elements through
        // Language.equals, and each call drops at most one element.
        Language language = new Language();
        // Copies the list so the cached languages stay unchanged; a null id list returns the full
        // copy.
        ArrayList<Language> filteredLanguages = new ArrayList<>(languages);
        if(languagesIds != null){
            for (Integer languageId : languagesIds) {
                language.setId(languageId);
                filteredLanguages.remove(language);
            }
        }
        return filteredLanguages;
    }
}
