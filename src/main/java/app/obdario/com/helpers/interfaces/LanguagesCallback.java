/*
 * Callback interface that hands an ArrayList of Language objects to its receiver.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Language;

import java.util.ArrayList;

public interface LanguagesCallback {
    void callback(ArrayList<Language> languages);
}
