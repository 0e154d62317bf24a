/*
 * Walks the six onboarding steps, from choosing a language to learn to writing a description, and
 * checks the saved step number and the account in the backend's store. Each step is an activity:
 * next takes the intent the current step started, checks its class and starts it, so the tests
 * move through the flow in order. The step number saved under onboarding:state goes from 1 to 7
 * and decides where openApp resumes; tests write it directly to jump to a step. Other tests cover
 * disabled next buttons, undone choices and resuming with no saved step.
 */
package app.obdario.com.components.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.obdario.com.R;
import app.obdario.com.components.onboarding.selectDescription.SelectDescriptionActivity;
import app.obdario.com.components.onboarding.selectGender.SelectGenderActivity;
import app.obdario.com.components.onboarding.selectInterests.SelectInterestsActivity;
import app.obdario.com.components.onboarding.selectLearningLanguage.SelectLearningLanguageActivity;
import app.obdario.com.components.onboarding.selectNativeLanguages.SelectNativeLanguagesActivity;
import app.obdario.com.components.onboarding.selectPhoto.SelectPhotoActivity;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;
import app.obdario.com.services.Account;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends OnboardingTestCase {

    /**
     * Fails with the current step's name if it started nothing, then checks the target class
     * before starting it.
     */
    private static Activity next(Activity step, Class<?> expected) throws Exception {
        Intent intent = shadowOf(step).getNextStartedActivity();
        assertNotNull("no next step after " + step.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    @Test
    public void newAccountGoesThroughTheSixStepsToTheSearchTab() throws Exception {
        signIn("newcomer");
        // A fresh account begins at step 1.
        assertEquals(1, state());
        Activity step = start(openApp());
        assertEquals(SelectLearningLanguageActivity.class, step.getClass());

        // A single choice: the tapped row becomes the language to learn, stored as id 4.
        row((RecyclerView) step.findViewById(R.id.onboarding_step1_language_recyclerView), "Spanish").performClick();
        tap(step, R.id.onboarding_select_learning_language_next_button);
        // Each tap of next raises the saved step by one before the next activity is started.
        assertEquals(2, state());

        step = next(step, SelectNativeLanguagesActivity.class);
        RecyclerView natives = (RecyclerView) step.findViewById(R.id.onboarding_step1_language_recyclerView);
        // row gives null for a name the list does not hold, which shows the language picked at
        // step 1 is left out here.
        assertNull("the learning language is not offered as native", row(natives, "Spanish"));
        row(natives, "French").performClick();
        // Several native languages may be chosen: French and German, stored as [2,3].
        row(natives, "German").performClick();
        tap(step, R.id.onboarding_select_learning_language_next_button);
        assertEquals(3, state());

        step = next(step, SelectInterestsActivity.class);
        RecyclerView interests = (RecyclerView) step.findViewById(R.id.onboarding_select_interests_recycler_view);
        // Music, Travel and Cooking are stored as interests [1,4,6].
        for (String interest : new String[]{"Music", "Travel", "Cooking"}) {
            row(interests, interest).findViewById(R.id.interests_picker_list_item_checkbox).performClick();
        }
        tap(step, R.id.onboarding_next_button);
        assertEquals(4, state());

        step = next(step, SelectGenderActivity.class);
        tap(step, R.id.select_gender_female_button);
        tap(step, R.id.onboarding_next_button);
        assertEquals(5, state());

        step = next(step, SelectPhotoActivity.class);
        // pickAndCropPhoto supplies the image the photo step needs before next can go on.
        pickAndCropPhoto(step);
        tap(step, R.id.onboarding_next_button);
        assertEquals(6, state());

        step = next(step, SelectDescriptionActivity.class);
        ((EditText) step.findViewById(R.id.select_description_description_text)).setText("I cook and travel.");
        tap(step, R.id.onboarding_next_button);
        assertEquals(7, state());

        TabsActivity tabs = (TabsActivity) next(step, TabsActivity.class);
        // The flow ends on the tabs screen with the search tab selected.
        assertEquals(TabsActivity.SEARCH_FRAGMENT_POSITION, ((ViewPager) tabs.findViewById(R.id.tabs_view_pager)).getCurrentItem());

        // The description and picture arrive in the store after the tabs open, so the test waits
        // until the description is set and the picture no longer ends in the default image.
        waitFor(() -> me("newcomer").get("description").getAsString().length() > 0
                && !me("newcomer").get("profilePicture").getAsString().endsWith("/default.png"));
        JsonObject me = me("newcomer");
        assertEquals("[4]", me.get("learningLanguageIds").toString());
        assertEquals("[2,3]", me.get("nativeLanguageIds").toString());
        assertEquals("[1,4,6]", me.get("interests").toString());
        assertEquals(2, me.get("gender").getAsInt());
        assertEquals("I cook and travel.", me.get("description").getAsString());
        // The picture's URL must point at the backend's images path.
        assertTrue(me.get("profilePicture").getAsString().startsWith("http://127.0.0.1:8080/images/"));
    }

    @Test
    public void reopenedAppResumesAtTheSavedStepOrRestartsWithoutLanguages() throws Exception {
        signIn("returning");
        // A saved step of 4 resumes at the gender step.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 4);
        assertEquals(SelectGenderActivity.class.getName(), openApp().getComponent().getClassName());

        // No saved step (the app's data was cleared): the user's languages decide.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 0);
        // Reset so the next openApp starts from fresh singletons, as a reopened app would.
        resetSingletons();
        assertEquals(SelectLearningLanguageActivity.class.getName(), openApp().getComponent().getClassName());

        // Learning German alone is not enough: with no native language yet, the app still opens
        // step 1.
        Account.getInstance().updateLearningLanguagesIds(3);
        waitFor(() -> me("returning").getAsJsonArray("learningLanguageIds").size() == 1);
        resetSingletons();
        assertEquals(SelectLearningLanguageActivity.class.getName(), openApp().getComponent().getClassName());

        // With both a learning and a native language set, the app skips onboarding, opens the
        // messaging tab and sets the step to 7.
        Account.getInstance().updateNativeLanguageIds(new ArrayList<>(Arrays.asList(1)));
        waitFor(() -> me("returning").getAsJsonArray("nativeLanguageIds").size() == 1);
        resetSingletons();
        Intent tabs = openApp();
        assertEquals(TabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(TabsActivity.MESSAGING_FRAGMENT_POSITION, tabs.getSerializableExtra(TabsActivity.SELECTED_TAB));
        assertEquals(7, state());
    }

    /** A second row tapped before the list is laid out again counts: one language to learn, two native ones. */
    @Test
    public void aQuickSecondTapCountsForItsRow() throws Exception {
        signIn("quick");
        Activity step = start(openApp());
        RecyclerView learning = (RecyclerView) step.findViewById(R.id.onboarding_step1_language_recyclerView);
        // Both rows are fetched before either click, so the second click lands on a view taken
        // before the list redrew after the first.
        View french = row(learning, "French"), spanish = row(learning, "Spanish");
        french.performClick();
        spanish.performClick();
        // Learning is a single choice, so the later tap on Spanish wins and is stored as [4].
        tap(step, R.id.onboarding_select_learning_language_next_button);

        step = next(step, SelectNativeLanguagesActivity.class);
        RecyclerView natives = (RecyclerView) step.findViewById(R.id.onboarding_step1_language_recyclerView);
        View english = row(natives, "English"), german = row(natives, "German");
        // Native languages keep both taps: English and German become [1,3].
        english.performClick();
        german.performClick();
        tap(step, R.id.onboarding_select_learning_language_next_button);
        // The store is polled because the native save lands asynchronously.
        waitFor(() -> me("quick").get("nativeLanguageIds").toString().equals("[1,3]"));
        assertEquals("[4]", me("quick").get("learningLanguageIds").toString());
    }

    @Test
    public void nextWithNothingChosenStaysOnTheStep() throws Exception {
        signIn("hesitant");
        // Pairs of step number and that step's next button; the photo step, 5, is not in the list.
        int[][] steps = {{1, R.id.onboarding_select_learning_language_next_button},
                {2, R.id.onboarding_select_learning_language_next_button}, {3, R.id.onboarding_next_button},
                {4, R.id.onboarding_next_button}, {6, R.id.onboarding_next_button}};
        for (int[] s : steps) {
            SharedPreferenceHelper.getInstance().putInt("onboarding:state", s[0]);
            Activity step = start(openApp());
            // An alpha of 0.15 marks the next button as disabled while nothing is chosen.
            assertEquals(0.15f, step.findViewById(s[1]).getAlpha(), 0.001);
            tap(step, s[1]);
            // Nothing was started and the step number is unchanged, so the tap was ignored.
            assertNull(step.getClass().getSimpleName(), started(step));
            assertEquals(s[0], state());
        }
    }

    @Test
    public void undoingAChoiceLeavesNothingChosen() throws Exception {
        signIn("undecided");
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 2);
        Activity step = start(openApp());
        RecyclerView natives = (RecyclerView) step.findViewById(R.id.onboarding_step1_language_recyclerView);
        row(natives, "French").performClick();
        // With one native language chosen, the button is at full alpha.
        assertEquals(1f, step.findViewById(R.id.onboarding_select_learning_language_next_button).getAlpha(), 0.001);
        row(natives, "French").performClick();
        // Deselecting it brings the alpha back to 0.15, and next again does nothing.
        assertEquals(0.15f, step.findViewById(R.id.onboarding_select_learning_language_next_button).getAlpha(), 0.001);
        tap(step, R.id.onboarding_select_learning_language_next_button);
        assertNull(started(step));

        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 3);
        step = start(openApp());
        RecyclerView interests = (RecyclerView) step.findViewById(R.id.onboarding_select_interests_recycler_view);
        row(interests, "Books").findViewById(R.id.interests_picker_list_item_checkbox).performClick();
        // Two taps on Books tick and untick it, leaving no interest chosen.
        row(interests, "Books").findViewById(R.id.interests_picker_list_item_checkbox).performClick();
        assertEquals(0.15f, step.findViewById(R.id.onboarding_next_button).getAlpha(), 0.001);
        tap(step, R.id.onboarding_next_button);
        assertNull(started(step));

        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 6);
        step = start(openApp());
        EditText description = (EditText) step.findViewById(R.id.select_description_description_text);
        description.setText("Hi");
        // Clearing the text counts as no description, even after some text was typed.
        description.setText("");
        assertEquals(0.15f, step.findViewById(R.id.onboarding_next_button).getAlpha(), 0.001);
        tap(step, R.id.onboarding_next_button);
        assertNull(started(step));

        // The two gender buttons share no group: picking one unchecks the other by hand.
        SharedPreferenceHelper.getInstance().putInt("onboarding:state", 4);
        step = start(openApp());
        tap(step, R.id.select_gender_female_button);
        tap(step, R.id.select_gender_male_button);
        // Picking male after female must leave female unchecked.
        assertFalse(((CompoundButton) step.findViewById(R.id.select_gender_female_button)).isChecked());
        tap(step, R.id.onboarding_next_button);
        // With one gender chosen, next goes on to the photo step.
        assertEquals(SelectPhotoActivity.class.getName(), started(step));
        // Male is stored as gender 1.
        waitFor(() -> me("undecided").get("gender").getAsInt() == 1);
    }
}
