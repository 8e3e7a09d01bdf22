/*
 * Supplies the current time, a time offset from now, and an age check. isOlderThan compares the
 * absolute difference, so dates in the future also count as old.
 */
package de.meldalio.conectivity.inflight.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class DateUtils {

    @Inject
    public DateUtils() {
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // A Date holds an instant, so the GMT zone does not change the value that getTime returns.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        return calendar.getTime();
    }

    public Date getDateAfterSeconds(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(getCurrentDate());
        calendar.add(Calendar.SECOND, seconds);
        return calendar.getTime();
    }

    public boolean isOlderThan(Date date, int milliseconds) {
        // A null date is never old. Example: a date 5000 ms ahead of now with a limit of 3000
        // gives abs(5000) >= 3000, which is true.
        return date != null && (Math.abs(date.getTime() - getCurrentDate().getTime()) >= milliseconds);
    }
}
