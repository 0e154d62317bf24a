package app.obdario.com;

import android.content.Context;
import android.os.Looper;

import app.obdario.com.api.API;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Socket;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend stand-in for every test on the port the app's base URL names, and gives
 * every test fresh app and Glide singletons: they are static, so they would otherwise outlive the
 * test that made them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[] SINGLETONS = {
            "api.API", "api.calls.AccountCalls", "api.calls.AuthenticationCalls", "api.calls.BuddyCalls",
            "api.calls.ConversationCalls", "api.calls.FriendRequestsCalls", "api.calls.MobileCalls",
            "api.calls.NotificationCalls", "api.calls.ReportCalls", "api.calls.SearchCalls",
            "api.calls.UsersCalls", "services.Account", "services.FriendRequests", "services.Messaging",
            "services.Notifications", "services.Search", "services.Socket", "events.EventBus"};

    /** Started empty for each test, as what one test leaves there (a pending request) changes the next. */
    protected static BackendServer backend;

    @Before
    public void startFresh() throws Exception {
        resetSingletons();
        backend = BackendServer.start(8080);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** The app's singletons as a newly started app has them; tests call it to reopen the app. */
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
        resetGlide();
        API.getInstance(context());
    }

    /**
     * Glide keeps one engine per process, and the engine joins a load to the running job of the same
     * picture and size. A job whose answer is still queued on the main looper when its test ends loses
     * it with that queue and never ends, so every later load of that picture and size would wait on
     * it. The application's RequestManager holds the old Glide, and the disk cache the first test's
     * cache folder.
     */
    private static void resetGlide() throws Exception {
        clear(Glide.class, "glide", null);
        clear(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get());
        clear(DiskLruCacheWrapper.class, "wrapper", null);
    }

    private static void clear(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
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
