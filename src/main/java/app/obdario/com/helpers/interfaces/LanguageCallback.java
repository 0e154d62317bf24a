/*
 * Callback interface that hands one Language object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Language;

public interface LanguageCallback {
    void callback(Language language);
}
