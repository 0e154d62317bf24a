/*
 * Sets up process-wide state when the app starts. It stores itself and the application context in
 * static fields, selects the production configuration, loads the language, level and interest
 * data, and initializes the notification and preference helpers. It then starts the registration
 * service, registers icon fonts and builds the API singleton. Other classes reach the context
 * through these statics, and API.getInstance reads the configuration set here, so the order of
 * these steps matters. The analytics helpers lazily create one shared tracker and send screen
 * views and events through it.
 */
package app.obdario.com;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import app.obdario.com.api.API;
import app.obdario.com.configurations.Configuration;
import app.obdario.com.gcm.RegistrationIntentService;
import app.obdario.com.helpers.InterestsHelper;
import app.obdario.com.helpers.LanguagesHelper;
import app.obdario.com.helpers.LevelsHelper;
import app.obdario.com.helpers.NotificationsHelper;
import app.obdario.com.helpers.SharedPreferenceHelper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

/**
 * ObdarioApplication
 * Main class that launches the application
 */
public class ObdarioApplication extends Application {
    public static Context context;
    public static ObdarioApplication me;
    private static Tracker mTracker;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that anything running later can load
        // classes from the secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        me = this;
        context = getApplicationContext();

        // Must run before API.getInstance below, which reads the base URL and cookie domain from
        // Configuration.getInstance().
        Configuration.setConfiguration("production", context);

        // we launch the load of the languages, levels, interests in-memory database
        LanguagesHelper.getInstance().loadLanguages(context);
        LevelsHelper.getInstance().loadLevels(context);
        InterestsHelper.getInstance().loadInterests(context);


        NotificationsHelper.init(getApplicationContext());
        SharedPreferenceHelper.initialize(getApplicationContext());

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        Iconify.with(new FontAwesomeModule()).with(new MaterialModule());

        // we initialize the API calls singleton class
        API.getInstance(context);

    }

    /**
     * Builds the tracker on first use and reuses it afterwards; it is synchronized so that
     * concurrent first calls create only one. It reads me, so it must not be called before
     * onCreate has run.
     */
    synchronized public static Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(me);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    public static void sendScreen(String screenName) {
        getDefaultTracker().setScreenName(screenName);
        getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(String eventName, String eventAction){
        getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(eventName)
                .setAction(eventAction)
                .build());
    }

    public static Context getContext() {
        return context;
    }
}
