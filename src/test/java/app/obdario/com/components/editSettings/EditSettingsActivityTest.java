/*
 * Checks that the settings screen saves each of its seven controls both to the backend's store and
 * to the cached Account user. The test signs in and taps through from the settings tab to the edit
 * screen. It then flips every control once and polls the store until all the flips have landed,
 * and only then reads the cached user.
 */
package app.obdario.com.components.editSettings;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditSettingsActivityTest extends AppTestCase {

    /**
     * The six flags that start true for a new user and must end false; hideInSearch, the seventh,
     * starts false and is checked apart.
     */
    private static final String[] FLIPPED_OFF = {"acceptNotificationOnNewBuddy",
            "acceptNotificationOnNewBuddyRequest", "acceptNotificationOnNewMessage",
            "acceptReminderNotifications", "acceptBuddyRequests", "acceptDirectMessageFromAnyone"};

    @Test
    public void everySwitchIsSavedOnServerAndInCachedUser() throws Exception {
        int learner = signInLearner("learner");
        TabsActivity tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);
        tabs.findViewById(R.id.profile_linear_layout_update_settings).performClick();
        EditSettingsActivity settings = Robolectric.buildActivity(EditSettingsActivity.class,
                nextScreen(EditSettingsActivity.class)).setup().get();

        // The new user has every setting on but hideInSearch; each tap turns one over.
        int[] taps = {R.id.edit_settings_hide_in_search,
                R.id.edit_settings_accept_notification_on_new_buddy_checkbox,
                R.id.edit_settings_accept_notification_on_new_buddy_request_checkbox,
                R.id.edit_settings_accept_notification_on_new_message_checkbox,
                R.id.edit_settings_accept_reminder_notifications_checkbox,
                R.id.dont_accept_buddy_requests, R.id.dont_accept_direct_message_from_anyone};
        // One click per control; a second click would flip it back.
        for (int id : taps) {
            settings.findViewById(id).performClick();
        }

        // The saves finish asynchronously, so the store is polled until all six flags are false
        // and hideInSearch is true at once.
        waitFor(() -> {
            JsonObject saved = backend.store().user(learner);
            for (String name : FLIPPED_OFF) {
                if (saved.get(name).getAsBoolean()) return false;
            }
            return saved.get("hideInSearch").getAsBoolean();
        });
        // The cached user is read only after the store already shows every change.
        User cached = Account.getInstance().getCurrentUser();
        assertTrue(cached.hideInSearch());
        assertFalse(cached.acceptNotificationOnNewBuddy() || cached.acceptNotificationOnNewBuddyRequest()
                || cached.acceptNotificationOnNewMessage() || cached.acceptReminderNotifications()
                || cached.acceptBuddyRequests() || cached.acceptDirectMessageFromAnyone());
    }
}
