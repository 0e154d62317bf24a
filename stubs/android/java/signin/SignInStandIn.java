/*
 * Stand-in for the Facebook and Google sign-in SDKs: the real Facebook login and Google Play
 * services sign-in can't be had here. The account is named by the system property
 * "signin.account" (default "learner"); its name is the token, and the backend stand-in takes
 * that token as the account.
 */
package signin;

/**
 * Gives ConnectionActivity what the sign-in SDKs would: a Facebook access token or a Google
 * server auth code.
 */
public class SignInStandIn {

    private SignInStandIn() {
    }

    public static String facebookAccessToken(String facebookAppId) {
        return account();
    }

    public static String googleServerAuthCode(String googleServerClientId) {
        return account();
    }

    private static String account() {
        return System.getProperty("signin.account", "learner");
    }
}
