/*
 * Callback interface that hands one boolean result to the code that registered it.
 */
package app.obdario.com.helpers.interfaces;

public interface BooleanCallback {
    void callback(boolean value);
}
