package app.obdario.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import app.obdario.com.api.API;
import app.obdario.com.components.launcher.LauncherActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Socket;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend stand-in for every test on the port the app's base URL names, and gives
 * every test fresh app and Glide singletons: they are static, so they would otherwise outlive the
 * test that made them. Then the steps of a user: sign in, open the app, follow its screens; other
 * users act on the stand-in as Peers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Each name is a class under app.obdario.com with a static field "instance". A class listed
     * here without that field makes every test fail in resetSingletons.
     */
    private static final String[] SINGLETONS = {
            "api.API", "api.calls.AccountCalls", "api.calls.AuthenticationCalls", "api.calls.BuddyCalls",
            "api.calls.ConversationCalls", "api.calls.FriendRequestsCalls", "api.calls.MobileCalls",
            "api.calls.NotificationCalls", "api.calls.ReportCalls", "api.calls.SearchCalls",
            "api.calls.UsersCalls", "services.Account", "services.FriendRequests", "services.Messaging",
            "services.Notifications", "services.Search", "services.Socket", "events.EventBus"};

    /** Language ids of assets/languages.json. */
    protected static final int ENGLISH = 1, FRENCH = 2, GERMAN = 3, SPANISH = 4, ITALIAN = 5, JAPANESE = 8;

    /** Started empty for each test, as what one test leaves there (a pending request) changes the next. */
    protected static BackendServer backend;
    /** The first screen of the app opened last, left open behind the others. */
    protected static LauncherActivity launcher;

    @Before
    public void startFresh() throws Exception {
        // Cleared first, so a test never sees the launcher of the previous one.
        launcher = null;
        resetSingletons();
        // The port must be the one in Peer's BASE_URL, because peers and the app talk to the same
        // server.
        backend = BackendServer.start(8080);
    }

    @After
    public void stopBackend() throws Exception {
        // Closing the peers also empties their list, so the next test starts with no connected
        // peers.
        Peer.closeAll();
        backend.stop();
    }

    /** The app's singletons as a newly started app has them; tests call it to reopen the app. */
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName("app.obdario.com." + name).getDeclaredField("instance");
            field.setAccessible(true);
            Object instance = field.get(null);
            // The socket is stopped before its field is cleared, or its connection would keep
            // running into the next test. A NullPointerException from stopSocket is taken to mean
            // that test never started it.
            if (instance instanceof Socket) {
                try {
                    ((Socket) instance).stopSocket();
                } catch (NullPointerException notStarted) {
                    // the socket of that test was never started
                }
            }
            // The fields are static, so the owner given to set is null.
            field.set(null, null);
        }
        resetGlide();
        // Recreating the API here lets settle() call getInstance(null) and still find an instance.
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
        // applicationManager belongs to the retriever instance, so that is the owner. The other
        // two fields are static and take null.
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
        // 30 seconds in all. A condition that already holds returns on the first pass without
        // sleeping.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before the check runs the callbacks already posted, so a condition they make
            // true is seen at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Gives the HTTP and socket threads time to post their answers before the next idle.
            Thread.sleep(20);
        }
    }

    /** Waits until no call of the app is under way and their answers have been handled. */
    protected static void settle() throws Exception {
        Field field = API.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(API.getInstance(null));
        // Waits until OkHttp reports no running call, then idles once more. That way the answer of
        // the last call, posted to the main looper, is handled too.
        waitFor(() -> client.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the app's own API call, as ConnectionActivity does with the stand-in's token. */
    protected static void signIn(String account) throws Exception {
        API.getInstance(context()).facebookSignIn(account);
        waitFor(() -> SharedPreferenceHelper.getInstance().getBoolean("isConnected"));
    }

    /** The session the app stored at sign-in, or "". */
    protected static String appSession() {
        return context().getSharedPreferences("com.example.app", Context.MODE_PRIVATE).getString("jsessionid", "");
    }

    /** The app's own user, acting on the stand-in in the app's session. */
    protected static Peer appUser() {
        return new Peer(backend.store().userForSession(appSession()), appSession());
    }

    /**
     * Signs in through the app a learner done with onboarding (learning French, native English),
     * whose languages are set in the app's session; gives the user's id.
     */
    protected static int signInLearner(String account) throws Exception {
        signIn(account);
        Peer learner = appUser().learns(FRENCH).speaks(ENGLISH);
        // Stored straight in the app's preferences, so the onboarding screens are skipped.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 7);
        return learner.id;
    }

    /** Starts the app at the launcher, as the user opens it, and gives the screen it starts next. */
    protected static Intent openApp() throws Exception {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return nextScreen();
    }

    /**
     * Signs the account (made before) in through the app and opens it: the launcher loads the user
     * and starts the app's socket. Gives the screen the launcher starts next (the tabs) once the
     * stand-in has the socket's first ping, so that the pushes for the user reach the app.
     */
    protected static Intent startApp(String account) throws Exception {
        int id = backend.store().userId("facebook:" + account);
        // The account must already exist on the backend. Its ping is read before sign-in so the
        // wait below can tell the new socket's ping from any earlier one.
        String before = backend.store().user(id).get("lastPing").getAsString();
        signIn(account);
        Intent next = openApp();
        waitFor(() -> !before.equals(backend.store().user(id).get("lastPing").getAsString()));
        // the socket's connected event, posted before its ping left
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Opens the app at the launcher, follows it to the tabs and taps the given tab. */
    protected static TabsActivity openTab(int tab) throws Exception {
        Intent next = openApp();
        assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
        // Built from the launcher's own intent, so whatever it carries reaches the tabs.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
        ((TabLayout) tabs.findViewById(R.id.tabs_tab_layout)).getTabAt(tab).select();
        return tabs;
    }

    /** The intent of the next screen the app starts, once it has started one. */
    protected static Intent nextScreen() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        // peek only looks while waiting. get takes the intent, so the next call sees the screen
        // started after it.
        return app.getNextStartedActivity();
    }

    /** The intent of the next screen the app starts, checked to be of the expected class. */
    protected static Intent nextScreen(Class<?> expected) throws Exception {
        Intent next = nextScreen();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the intent names, as the system does after startActivity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // Unchecked: the caller's T must match the class the intent names, or the assignment at
        // the call site throws ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
