/*
 * Drives the profile-editing screen end to end. Each test signs in a learner, opens the settings
 * tab and taps through to the edit screen, then changes fields or pickers and checks three things:
 * the user in the backend's store, the cached Account user and the views. The helpers keep the
 * order the screen needs. dialogOf waits for a new dialog to show, press waits for it to close,
 * and row waits until a RecyclerView has laid out the asked position. The tabs and screen fields
 * are shared between openEditProfile, reopen and the tests.
 */
package app.obdario.com.components.editProfile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.obdario.com.AppTestCase;
import app.obdario.com.R;
import app.obdario.com.components.UserProfile.UserProfileActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.models.User;
import app.obdario.com.services.Account;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class EditProfileActivityTest extends AppTestCase {

    /**
     * Kept so reopen can tap the profile tab's update row again after the edit screen has been
     * finished.
     */
    private TabsActivity tabs;
    /**
     * The edit screen under test; each call to reopen replaces it, so views looked up on an
     * earlier screen must be fetched again afterwards.
     */
    private EditProfileActivity screen;

    /** The learner (learning French, native English, interested in music) on the edit screen. */
    private int openEditProfile(String account) throws Exception {
        // The returned id keys the learner's record in the backend's store.
        int learner = signInLearner(account);
        // Gives the learner exactly interest 1 before the tab opens; cancelledPickersChangeNothing
        // relies on this as its [1] baseline.
        appUser().set("interests", "{1}");
        tabs = openTab(TabsActivity.SETTINGS_FRAGMENT_POSITION);
        reopen();
        return learner;
    }

    /** Taps "Update my profile" on the profile tab. */
    private void reopen() throws Exception {
        tabs.findViewById(R.id.profile_linear_layout_update_profile).performClick();
        // The activity is built from the intent returned by nextScreen, so it receives whatever
        // extras the tap put there.
        screen = Robolectric.buildActivity(EditProfileActivity.class, nextScreen(EditProfileActivity.class)).setup().get();
    }

    @Test
    public void everyChangeIsSavedAndShown() throws Exception {
        int learner = openEditProfile("grace");
        // Confirms the screen loaded the signed-in account's first name before anything is
        // changed.
        assertEquals("Grace", ((EditText) screen.findViewById(R.id.edit_profile_firstname_edit_text)).getText().toString());

        // Each text field is saved through its own button, clicked right after the text is set.
        type(R.id.edit_profile_firstname_edit_text, "Ada", R.id.edit_profile_firstname_save_button);
        type(R.id.edit_profile_lastname_edit_text, "Byron", R.id.edit_profile_lastname_save_button);
        type(R.id.edit_profile_description_edit_text, "I love verbs", R.id.edit_profile_description_save_button);
        type(R.id.edit_profile_country_edit_text, "Ireland", R.id.edit_profile_country_save_button);
        // Female is stored as gender 2, as the check of the saved values below shows.
        screen.findViewById(R.id.edit_profile_gender_female).performClick();

        AlertDialog birthday = dialogOf(R.id.edit_profile_birthday_button);
        ((DatePicker) birthday.findViewById(R.id.edit_profile_birthday_date_picker)).updateDate(1990, 4, 17);
        // The positive button is what applies the picked date.
        press(birthday, DialogInterface.BUTTON_POSITIVE);
        // DatePicker and GregorianCalendar both count months from 0, so 1990, 4, 17 is 17 May 1990
        // in both and gives the Date the save must match.
        Date picked = new GregorianCalendar(1990, 4, 17).getTime();

        // Interests: untick music, filter on "tra" and tick the one row left, travel.
        AlertDialog interests = dialogOf(R.id.edit_profile_interests_button);
        RecyclerView interestRows = (RecyclerView) interests.findViewById(R.id.interests_picker_recycler_view);
        tick(interestRows, 0, R.id.interests_picker_list_item_checkbox);
        ((EditText) interests.findViewById(R.id.interests_picker_edit_text)).setText("tra");
        // The filter is applied asynchronously, so the tick waits until the list has shrunk to one
        // row; ticking row 0 before that would hit the first unfiltered row.
        waitFor(() -> interestRows.getAdapter().getItemCount() == 1);
        tick(interestRows, 0, R.id.interests_picker_list_item_checkbox);
        press(interests, DialogInterface.BUTTON_POSITIVE);

        // Native languages: all but French, being learnt; German is second, after English.
        AlertDialog natives = dialogOf(R.id.edit_profile_native_languages_button);
        RecyclerView nativeRows = (RecyclerView) natives.findViewById(R.id.languages_picker_recycler_view);
        // Seven rows: the picker leaves out French, the language being learnt. Row 1 is German
        // because English, already native, sits at row 0.
        assertEquals(7, nativeRows.getAdapter().getItemCount());
        tick(nativeRows, 1, R.id.languages_picker_list_item_checkbox);
        press(natives, DialogInterface.BUTTON_POSITIVE);

        // Learning languages: all but English and German, now native; Spanish comes after French.
        AlertDialog learning = dialogOf(R.id.edit_profile_learning_languages_button);
        RecyclerView learningRows = (RecyclerView) learning.findViewById(R.id.languages_picker_recycler_view);
        // Six rows, since English and German are now native and not offered; row 0 is French and
        // row 1 Spanish.
        assertEquals(6, learningRows.getAdapter().getItemCount());
        tick(learningRows, 1, R.id.languages_picker_list_item_checkbox);
        press(learning, DialogInterface.BUTTON_POSITIVE);

        // Spanish starts at level 0; each level change sends every level, so this one lands first.
        waitFor(() -> levelsSaved(learner).equals("[{\"id\":2,\"level\":0},{\"id\":4,\"level\":0}]"));

        // The level of Spanish: tap its row, then "Advanced" (level 4).
        RecyclerView learnt = (RecyclerView) screen.findViewById(R.id.edit_profile_learning_languages_recycler_view);
        // Tapping a learning-language row opens its level picker; row 1 is Spanish.
        AlertDialog levels = dialogOf(row(learnt, 1));
        // A level is one more than its row: row 3 is Advanced and is saved as level 4. In the next
        // test, row 4 gives level 5, shown as Fluent.
        View advanced = row((RecyclerView) levels.findViewById(R.id.level_picker_recycler_view), 3);
        assertEquals("Advanced", text(advanced, R.id.level_picker_level_text));
        advanced.performClick();

        // The string compare is exact, so the order of the entries and French's untouched level 0
        // must match too.
        waitFor(() -> levelsSaved(learner).equals("[{\"id\":2,\"level\":0},{\"id\":4,\"level\":4}]"));
        // Read straight from the backend's store, so this checks what was sent rather than the
        // app's cached copy.
        JsonObject saved = backend.store().user(learner);
        String[] names = {"firstname", "lastname", "description", "country", "gender", "interests",
                "nativeLanguageIds", "learningLanguageIds"};
        // Compared as JSON text: strings keep their quotes, numbers and arrays don't. Interests
        // [4] is travel alone, natives [1,3] are English and German, and learning [2,4] are French
        // and Spanish.
        String[] values = {"\"Ada\"", "\"Byron\"", "\"I love verbs\"", "\"Ireland\"", "2", "[4]", "[1,3]", "[2,4]"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(values[i], saved.get(names[i]).toString());
        }
        // The store holds the birthdate as an ISO string; iso parses it back in UTC to compare it
        // with the Date built from the same calendar fields.
        assertEquals(picked, iso(saved.get("birthdate").getAsString()));

        // The screen shows the date in the default date format, so the expected text is built the
        // same way rather than written out.
        assertEquals(DateFormat.getDateInstance().format(picked),
                text(screen.getWindow().getDecorView(), R.id.edit_profile_birthday_text));
        ViewGroup interestViews = (ViewGroup) screen.findViewById(R.id.edit_profile_interests_flow_layout);
        // One chip is left, because music was unticked and travel ticked.
        assertEquals(1, interestViews.getChildCount());
        assertEquals("Travel", text(interestViews, R.id.interest_list_item_text));
        assertEquals("German", text(row((RecyclerView) screen.findViewById(
                R.id.edit_profile_native_languages_recycler_view), 1), R.id.language_name_list_item));
        assertEquals("Spanish", text(row(learnt, 1), R.id.learning_language_name_item_list_text));
        assertEquals("Advanced", text(row(learnt, 1), R.id.learning_language_level_item_list_text));

        // Back on the profile tab, the own profile shows them too.
        screen.finish();
        // The profile tab's other row opens the user's own profile, built below from the intent it
        // started.
        tabs.findViewById(R.id.profile_view_my_profile_layout).performClick();
        View own = Robolectric.buildActivity(UserProfileActivity.class, nextScreen(UserProfileActivity.class))
                .setup().get().getWindow().getDecorView();
        // The own profile fills its fields after setup, so the test waits on the description
        // before checking the rest.
        waitFor(() -> "I love verbs".equals(text(own, R.id.user_profile_description)));
        assertEquals("Ireland", text(own, R.id.user_profile_nationality));
        // Gender 2 shows the female image.
        assertEquals(View.VISIBLE, own.findViewById(R.id.user_profile_gender_female_image).getVisibility());
        assertEquals("Travel", text(own.findViewById(R.id.user_profile_interests_flow_layout), R.id.interest_list_item_text));
    }

    @Test
    public void levelIsShownOnReopeningAndGoesWithItsLanguage() throws Exception {
        int learner = openEditProfile("leo");
        RecyclerView learnt = (RecyclerView) screen.findViewById(R.id.edit_profile_learning_languages_recycler_view);
        // Row 0 is French, the only language this learner learns.
        AlertDialog levels = dialogOf(row(learnt, 0));
        row((RecyclerView) levels.findViewById(R.id.level_picker_recycler_view), 4).performClick();
        // The level must reach the store before the screen is finished, so the reopened screen can
        // show it.
        waitFor(() -> levelsSaved(learner).equals("[{\"id\":2,\"level\":5}]"));
        screen.finish();

        reopen();
        // A fresh lookup, because learnt belonged to the finished screen.
        RecyclerView again = (RecyclerView) screen.findViewById(R.id.edit_profile_learning_languages_recycler_view);
        assertEquals("Fluent", text(row(again, 0), R.id.learning_language_level_item_list_text));

        // Learning Spanish instead of French: French's level goes, Spanish starts at 0.
        AlertDialog learning = dialogOf(R.id.edit_profile_learning_languages_button);
        RecyclerView rows = (RecyclerView) learning.findViewById(R.id.languages_picker_recycler_view);
        // Unticks French at row 0 and ticks Spanish at row 2. The list runs French, German,
        // Spanish because only English is native.
        tick(rows, 0, R.id.languages_picker_list_item_checkbox);
        tick(rows, 2, R.id.languages_picker_list_item_checkbox);
        press(learning, DialogInterface.BUTTON_POSITIVE);
        // Replacing the language replaces its level entry: French's level 5 is dropped and
        // Spanish's entry starts at 0.
        waitFor(() -> levelsSaved(learner).equals("[{\"id\":4,\"level\":0}]"));
        assertEquals("[4]", backend.store().user(learner).get("learningLanguageIds").toString());
        // The screen's own list follows, down to the single Spanish row.
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("Spanish", text(row(again, 0), R.id.learning_language_name_item_list_text));
    }

    @Test
    public void cancelledPickersChangeNothing() throws Exception {
        openEditProfile("kim");
        // Each row holds the button that opens a picker, that picker's list and the checkbox id
        // inside its rows, so one loop covers all three pickers.
        int[][] pickers = {
                {R.id.edit_profile_interests_button, R.id.interests_picker_recycler_view, R.id.interests_picker_list_item_checkbox},
                {R.id.edit_profile_native_languages_button, R.id.languages_picker_recycler_view, R.id.languages_picker_list_item_checkbox},
                {R.id.edit_profile_learning_languages_button, R.id.languages_picker_recycler_view, R.id.languages_picker_list_item_checkbox}};
        for (int[] picker : pickers) {
            AlertDialog dialog = dialogOf(picker[0]);
            // Ticks row 1 in each picker, a change that cancelling must throw away.
            tick((RecyclerView) dialog.findViewById(picker[1]), 1, picker[2]);
            press(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        // The cached user must still hold the starting values: interest 1, native 1 and learning
        // 2.
        User cached = Account.getInstance().getCurrentUser();
        assertEquals(Arrays.asList(1), cached.getInterests());
        assertEquals(Arrays.asList(1), cached.getNativeLanguageIds());
        assertEquals(Arrays.asList(2), cached.getLearningLanguageIds());
        // Reopening the interests picker checks that the cancelled tick is not kept in the dialog
        // either.
        AlertDialog again = dialogOf(R.id.edit_profile_interests_button);
        assertFalse(((CheckBox) row((RecyclerView) again.findViewById(R.id.interests_picker_recycler_view), 1)
                .findViewById(R.id.interests_picker_list_item_checkbox)).isChecked());
    }

    /**
     * Returns the stored learningLanguageLevels as JSON text, so callers compare the whole array,
     * order included.
     */
    private static String levelsSaved(int learner) {
        return backend.store().user(learner).get("learningLanguageLevels").toString();
    }

    private void type(int field, String text, int save) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(save).performClick();
    }

    /** Taps the view and waits for the dialog it opens. */
    private AlertDialog dialogOf(int viewId) throws Exception {
        return dialogOf(screen.findViewById(viewId));
    }

    /**
     * The latest dialog is captured before the click so the wait can tell a newly opened dialog
     * from one left over from an earlier step. It also waits for isShowing.
     */
    private static AlertDialog dialogOf(View view) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button; the dialog answers once the looper has run the click. */
    private static void press(AlertDialog dialog, int button) throws Exception {
        // Waiting for the dialog to close keeps the next dialogOf from taking it for the latest
        // dialog.
        dialog.getButton(button).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** The row at that position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null until the row is laid out, so polling it
        // avoids a null row after the adapter changes.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tick(RecyclerView list, int position, int checkbox) throws Exception {
        // Clicks the checkbox inside the row rather than the row itself.
        row(list, position).findViewById(checkbox).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Parses the store's UTC timestamp with milliseconds; Locale.US keeps the parsing independent
     * of the device locale.
     */
    private static Date iso(String text) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }
}
