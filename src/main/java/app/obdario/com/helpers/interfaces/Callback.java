/*
 * Callback interface with no arguments, called when there is no result value to pass on.
 */
package app.obdario.com.helpers.interfaces;

public interface Callback {
    void callback();
}
