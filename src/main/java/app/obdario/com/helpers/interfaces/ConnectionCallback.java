/*
 * Callback interface that hands one Connection object to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.Connection;

public interface ConnectionCallback {
    void callback(Connection connection);
}
