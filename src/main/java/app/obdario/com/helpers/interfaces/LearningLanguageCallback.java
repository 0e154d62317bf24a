/*
 * Callback interface that hands one LearningLanguageLevel object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.LearningLanguageLevel;

public interface LearningLanguageCallback {
    void callback(LearningLanguageLevel language);
}
