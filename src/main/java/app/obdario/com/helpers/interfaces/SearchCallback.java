/*
 * Callback interface that hands a list of users and a list of Integer values.
 */
package app.obdario.com.helpers.interfaces;

import app.obdario.com.models.User;

import java.util.ArrayList;

public interface SearchCallback {
    void callback(ArrayList<User> value, ArrayList<Integer> sentRequest);
}
