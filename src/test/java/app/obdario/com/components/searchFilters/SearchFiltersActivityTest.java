/*
 * Exercises the search filters screen against users created through Peer. It covers the checkbox
 * checks and their toasts, the language spinner, the age range bar moved by synthetic touches, and
 * how saved filters change the search results and survive a restart. The second test writes the
 * filters straight into shared preferences, as an earlier session would. It then checks that the
 * age bounds hold on the exact birthday, with birth years chosen so that a count by day of the
 * year would be off by one.
 */
package app.obdario.com.components.searchFilters;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.obdario.com.Peer;
import app.obdario.com.R;
import app.obdario.com.components.search.SocialTestCase;
import app.obdario.com.components.tabs.TabsActivity;
import app.obdario.com.helpers.SharedPreferenceHelper;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchFiltersActivityTest extends SocialTestCase {

    /**
     * The tap helper takes indexes into this array: 0 women, 1 men, 2 native, 3 non-native; each
     * click toggles one box.
     */
    private static final int[] BOXES = {R.id.search_filter_select_female_check_box,
            R.id.search_filter_select_male_check_box, R.id.search_filter_select_native, R.id.search_filter_select_non_native};

    /** French native women of 20 to 30: only Ana, not Bruno (man), Chloe (learner), Dora (40). */
    @Test
    public void saveAppliesFiltersSearchesAgainAndKeepsThemAcrossRestarts() throws Exception {
        // Before any filter is set, the search for a Spanish learner finds only this Spanish
        // speaker, which is why the wait below expects a count of 1.
        Peer.signIn("hispanic").speaks(SPANISH);
        Peer.signIn("ana").speaks(FRENCH).set("gender", "2").turns(25, -1);
        Peer.signIn("bruno").speaks(FRENCH).set("gender", "1").turns(25, -1);
        Peer.signIn("chloe").learns(FRENCH).set("gender", "2").turns(25, -1);
        Peer.signIn("dora").speaks(FRENCH).set("gender", "2").turns(40, -1);
        ActivityController<TabsActivity> app = startApp("filterer", SPANISH);
        RecyclerView results = (RecyclerView) app.get().findViewById(R.id.search_recycler_view);
        waitFor(() -> results.getAdapter().getItemCount() == 1);

        app.get().findViewById(R.id.layout_search_filters).performClick();
        app.pause();
        SearchFiltersActivity filters = start(shadowOf(app.get()).getNextStartedActivity());
        // Clearing boxes 0 and 1 leaves no gender checked, so save shows the gender toast.
        tap(filters, 0, 1);
        shadowOf(filters).clickMenuItem(R.id.action_save);
        assertEquals("You should select at least one gender to practice with", ShadowToast.getTextOfLatestToast());
        // Box 0 is checked again, while both native and non-native are cleared, so save fails on
        // the people check and the screen stays open.
        tap(filters, 0, 2, 3);
        shadowOf(filters).clickMenuItem(R.id.action_save);
        assertEquals("You should select at least some people to practice with", ShadowToast.getTextOfLatestToast());
        assertFalse(filters.isFinishing());
        // With box 2 checked again, the boxes end as women and native only, which matches the i %
        // 2 == 0 check after the restart.
        tap(filters, 2);
        ((Spinner) filters.findViewById(R.id.search_select_languages_spinner)).setSelection(1);
        RangeSeekBar<?> ages = (RangeSeekBar<?>) filters.findViewById(R.id.search_filters_age_range_bar);
        // The bar spans ages 13 to 100; pressing the lower thumb at 13 and the upper at 100 sets
        // 20-30, which hides the everyone label.
        drag(ages, 13, 20);
        drag(ages, 100, 30);
        assertEquals(View.GONE, filters.findViewById(R.id.search_filters_age_everyone).getVisibility());
        shadowOf(filters).clickMenuItem(R.id.action_save);
        assertEquals("Filters updated", ShadowToast.getTextOfLatestToast());
        assertTrue(filters.isFinishing());
        // Resuming the tabs reruns the search with the saved filters, leaving one result.
        app.resume();
        waitFor(() -> name(results, 0).equals("ana"));
        assertEquals(1, results.getAdapter().getItemCount());

        // After resetSingletons, the filters screen must restore its boxes, spinner position 1 and
        // range 20-30 from stored data alone.
        resetSingletons();
        filters = start(SearchFiltersActivity.newIntent(context()));
        for (int i = 0; i < 4; i++) assertEquals(i % 2 == 0, ((CheckBox) filters.findViewById(BOXES[i])).isChecked());
        assertEquals(1, ((Spinner) filters.findViewById(R.id.search_select_languages_spinner)).getSelectedItemPosition());
        ages = (RangeSeekBar<?>) filters.findViewById(R.id.search_filters_age_range_bar);
        assertEquals("20-30", ages.getSelectedMinValue() + "-" + ages.getSelectedMaxValue());
    }

    /**
     * Filters saved by an earlier session: German learners, men, between the age bounds, which
     * hold on the birthday itself. The bounds' birth years are leap years when this one is not,
     * and the other way round, so that an age counted by day of the year would be a day off.
     */
    @Test
    public void storedFiltersFindLearnersOfOneGenderWithinTheAgeBounds() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For example, if the current year leaves remainder 1 mod 4, floorMod gives 1, so min is
        // 21 and max is 32. Then both year-21 and year-33, the birth years for min and max+1, are
        // divisible by 4.
        int min = 20 + Math.floorMod(year - 20 - (year % 4 == 0 ? 1 : 0), 4), max = min + 11;
        Peer.signIn("min.today").learns(GERMAN).set("gender", "1").turns(min, 0);
        Peer.signIn("min.tomorrow").learns(GERMAN).set("gender", "1").turns(min, 1);
        Peer.signIn("past.max.today").learns(GERMAN).set("gender", "1").turns(max + 1, 0);
        Peer.signIn("past.max.tomorrow").learns(GERMAN).set("gender", "1").turns(max + 1, 1);
        Peer.signIn("no.gender").learns(GERMAN).turns(min, -1);
        Peer.signIn("native").speaks(GERMAN).set("gender", "1").turns(min, -1);
        // Stored filters: men only, learners only (native false, non-native true), ages min to
        // max.
        SharedPreferenceHelper.getInstance().putString("SEARCH_FILTERS", "{\"languageId\": 3, \"men\": true, "
                + "\"women\": false, \"native\": false, \"nonNative\": true, \"minAge\": " + min + ", \"maxAge\": " + max + "}");

        // Only the account that turns min today and the one that turns max+1 tomorrow are
        // expected, in that order; the others fall outside the bounds, gender or learner filter.
        RecyclerView results = (RecyclerView) startApp("ager", SPANISH).get().findViewById(R.id.search_recycler_view);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("min.today", name(results, 0));
        assertEquals("past.max.tomorrow", name(results, 1));
    }

    /**
     * Clicks the boxes in the order given, by index into BOXES.
     */
    private static void tap(Activity filters, int... boxes) {
        for (int box : boxes) filters.findViewById(BOXES[box]).performClick();
    }

    /** Presses the thumb that sits at one age and lets it go at another, as a finger would. */
    private static void drag(RangeSeekBar<?> bar, int from, int to) throws Exception {
        // The bar's private padding is read by reflection, and the width left between the paddings
        // over 87 gives pixels per year from 13 to 100.
        Field field = RangeSeekBar.class.getDeclaredField("padding");
        field.setAccessible(true);
        float padding = field.getFloat(bar), unit = (bar.getWidth() - 2 * padding) / 87f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, padding + (from - 13) * unit, 10, 0));
        // Release is placed half a unit above the target (to-12.5 = (to-13)+0.5); for 20 that is
        // padding + 7.5 units.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, padding + (to - 12.5f) * unit, 10, 0));
    }
}
