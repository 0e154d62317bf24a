/*
 * Converts between date strings, Date objects, DatePicker widgets and display text. Two shared
 * SimpleDateFormat instances do parsing and formatting: one uses a millisecond pattern with a
 * literal Z and is set to UTC on each use, the other reads a numeric zone offset. Other methods
 * move year, month and day between a Date and a DatePicker, compute age in whole years with
 * Joda-Time, and format a message time as H:mm for today or M/d otherwise.
 */
package app.obdario.com.helpers;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class DateHelper extends RecyclerView.ItemDecoration {
    /**
     * The quoted 'Z' is matched as a plain letter, so the instant depends on the formatter's zone,
     * which the methods set to UTC before each use.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Unquoted Z expects a numeric offset such as +0200, and that offset fixes the parsed instant.
     */
    public static SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public static Date getDateFromDatabaseString(String dateInString) {
        // Set on each call because the formatter is a shared static field.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            // A malformed string prints the trace and the method returns null.
            e.printStackTrace();
        }
        return date;
    }


    public static Date getDateFromUTCString(String dateInString) {
        Date date = null;
        try {
            date = formatterUTC.parse(dateInString);
        } catch (ParseException e) {
            // Same handling as above: parse failure leaves the result null.
            e.printStackTrace();
        }
        return date;
    }

    public static String getStringFromDate(Date date) {
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }


    /**
     * Calendar months are zero-based, as DatePicker expects, so the values pass through unchanged;
     * no change listener is attached.
     */
    public static void initializeDatePickerFromDate(Date date, DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, null);
    }

    public static Date getDateFromDatePicker(DatePicker datePicker) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        // Builds midnight in the default zone; the zero-based picker month needs no adjustment.
        return new GregorianCalendar(year, month, day).getTime();
    }


    public static String beautifyDate(Date date) {
        // Gives relative text measured against the current time, such as minutes or days ago.
        return (String) DateUtils.getRelativeTimeSpanString(date.getTime());
    }


    public static long getAgeFromDate(Date date) {
        LocalDate birthdate = new LocalDate(date);
        LocalDate now = new LocalDate();
        // yearsBetween counts only completed years, so someone one day short of a birthday still
        // gets the lower age.
        Years age = Years.yearsBetween(birthdate, now);
        return age.getYears();
    }


    public static String getDateForMessage(Date date) {
        Date now = new Date();
        Calendar calendarDate = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        // A null date is treated as now and therefore shown as today's time.
        if(date != null){
            calendarDate.setTime(date);
        }else{
            calendarDate.setTime(now);
        }
        calendarNow.setTime(now);
        if (calendarDate.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)
                && calendarDate.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) {
            int hour = calendarDate.get(Calendar.HOUR_OF_DAY);
            int minute = calendarDate.get(Calendar.MINUTE);
            String minuteString;
            // Minutes are padded to two digits while hours are not, so 8 hours and 7 minutes gives
            // 8:07.
            if (minute < 10) {
                minuteString = ":0" + minute;
            } else {
                minuteString = ":" + minute;
            }

            return hour + minuteString;

        } else {

            // Calendar.MONTH is zero-based
            int month = calendarDate.get(Calendar.MONTH) + 1;
            int day = calendarDate.get(Calendar.DAY_OF_MONTH);

            // Neither part is padded: month index 2 and day 4 give 3/4.
            return month + "/" + day;
        }
    }

}
