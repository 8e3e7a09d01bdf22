/*
 * Checks DateUtils.isOlderThan with dates on both sides of now and with null.
 */
package de.meldalio.conectivity.inflight.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void olderThanComparesTheDistanceEitherWay() {
        DateUtils dateUtils = new DateUtils();
        long now = System.currentTimeMillis();
        assertTrue(dateUtils.isOlderThan(new Date(now - 10_000), 5_000));
        // A date 10 seconds ahead still counts as older than 5 seconds, because the distance is
        // compared in either direction.
        assertTrue(dateUtils.isOlderThan(dateUtils.getDateAfterSeconds(10), 5_000));
        assertFalse(dateUtils.isOlderThan(new Date(now), 5_000));
        // A null date is not older, even with a threshold of zero.
        assertFalse(dateUtils.isOlderThan(null, 0));
    }
}
