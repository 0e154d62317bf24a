/*
 * Holds one named parameter and its string value, both set at construction.
 */
package app.obdario.com.models;

@SuppressWarnings("FieldCanBeLocal")
public class UserParam {

    private String param;
    private String value;

    public UserParam(String param, String value) {
        this.param = param;
        this.value = value;
    }

}
