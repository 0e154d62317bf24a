/*
 * Callback interface that hands one java.util.Date value to the code waiting for it.
 */
package app.obdario.com.helpers.interfaces;

import java.util.Date;

public interface DateCallback {
    void callback(Date date);
}
