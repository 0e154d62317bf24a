/*
 * Callback interface that hands one primitive int value to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

public interface IntCallback {
    void callback(int value);
}
