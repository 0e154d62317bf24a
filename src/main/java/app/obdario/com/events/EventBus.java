package app.obdario.com.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Singleton around one Otto bus. Events are posted from the socket thread as well as from the
 * main thread, and subscribers touch views, so every event is delivered on the main thread: a
 * post made on the main thread is dispatched at once, any other post is handed to the main
 * looper and dispatched there later.
 */
public class EventBus {

    private static EventBus instance = null;

    /**
     * ThreadEnforcer.ANY only stops Otto from throwing on the socket thread; delivery itself is
     * kept on the main thread by post.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    /**
     * synchronized so two threads cannot create two buses, which would leave posters and
     * subscribers on different buses.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Otto throws if the same object is registered twice.
     */
    public void register(Object object) {
        bus.register(object);
    }

    /**
     * Otto throws if the object is not registered.
     */
    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(final Object event) {
        // myLooper is null on a thread without a looper, so that case also takes the Handler path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            // Queued behind earlier messages, so a post made later on the main thread is
            // dispatched before this one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
