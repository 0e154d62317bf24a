/*
 * Callback interface that hands a nullable Integer value together with an int type code.
 */
package app.obdario.com.helpers.interfaces;

public interface IntegerCallback {
    void callback(Integer value, int type);
}
