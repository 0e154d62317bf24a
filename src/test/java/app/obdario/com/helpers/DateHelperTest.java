/*
 * Checks DateHelper.getDateForMessage. A time today gives hours and minutes, as in 9:05. The same
 * day of the previous year gives month/day.
 */
package app.obdario.com.helpers;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateHelperTest {

    /** Only today's messages show their time; the same day of an earlier year shows its date. */
    @Test
    public void messageDatesShowTheTimeForTodayOnly() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("9:05", DateHelper.getDateForMessage(today.getTime()));

        Calendar lastYear = (Calendar) today.clone();
        lastYear.set(Calendar.YEAR, today.get(Calendar.YEAR) - 1);
        // The expected text is read back from lastYear itself, so it holds even if the day number
        // falls on another date in a leap year. MONTH is zero-based, hence the +1.
        lastYear.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
        assertEquals((lastYear.get(Calendar.MONTH) + 1) + "/" + lastYear.get(Calendar.DAY_OF_MONTH),
                DateHelper.getDateForMessage(lastYear.getTime()));
    }
}
