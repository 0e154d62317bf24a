/*
 * Callback interface that hands one String value to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

public interface StringCallback {
    void callback(String value);
}
