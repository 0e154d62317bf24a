package app.obdario.com.models;

/**
 * Outcome of a Facebook or Google sign-in: the HTTP code and the "state" the server answered,
 * "signup" for a newly created account and "signin" otherwise.
 */
public class Connection {

    private int code;
    private String type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSignUp() {
        // Any other type, including null, counts as a sign-in.
        return "signup".equals(type);
    }
}
