package app.obdario.com;

import android.content.Context;
import android.os.Looper;

import app.obdario.com.api.API;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on the port the app's base URL names, and gives every test fresh app
 * singletons: they are static, so they would otherwise outlive the test that made them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[] SINGLETONS = {
            "api.API", "api.calls.AccountCalls", "api.calls.AuthenticationCalls", "api.calls.BuddyCalls",
            "api.calls.ConversationCalls", "api.calls.FriendRequestsCalls", "api.calls.MobileCalls",
            "api.calls.NotificationCalls", "api.calls.ReportCalls", "api.calls.SearchCalls",
            "api.calls.UsersCalls", "services.Account", "services.FriendRequests", "services.Messaging",
            "services.Notifications", "services.Search", "services.Socket", "events.EventBus"};

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(8080);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
    }

    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName("app.obdario.com." + name).getDeclaredField("instance");
            field.setAccessible(true);
            Object instance = field.get(null);
            if (instance instanceof Socket) {
                try {
                    ((Socket) instance).stopSocket();
                } catch (NullPointerException notStarted) {
                    // the socket of that test was never started
                }
            }
            field.set(null, null);
        }
        API.getInstance(context());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Retrofit answers and bus events land, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Signs in through the app's own API call, as ConnectionActivity does with the stand-in's token. */
    protected static void signIn(String account) throws Exception {
        API.getInstance(context()).facebookSignIn(account);
        waitFor(() -> SharedPreferenceHelper.getInstance().getBoolean("isConnected"));
    }
}
