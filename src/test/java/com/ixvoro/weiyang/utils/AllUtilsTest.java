/*
 * Checks AllUtils on the server's timestamps in seconds: the date texts each screen shows, order
 * countdowns, date comparison, integer checks and size formatting. Each test forces the default
 * time zone to Asia/Shanghai and restores it afterwards, so the expected clock times hold on any
 * machine.
 */
package com.ixvoro.weiyang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What order, coupon and review screens show for the server's second timestamps, and the number checks. */
public class AllUtilsTest {
    /**
     * This holds the zone in force before the test, so later tests in the same run get it back.
     */
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void timestampsAreFormattedPerScreen() {
        // 1700000000 s = 2023-11-15 06:13:20 in China
        assertEquals("2023-11-15 06:13:20", AllUtils.times("1700000000"));
        assertEquals("2023-11-15", AllUtils.getTimeNYR("1700000000"));
        assertEquals("2023-11", AllUtils.timesNY("1700000000"));
        assertEquals("11-15", AllUtils.timesYR("1700000000"));
        // an order may hold text instead of a time
        assertEquals("", AllUtils.times("等待自动确认收货"));
    }

    @Test
    public void remainingTimeForOrderCountdowns() {
        // Both ends are plain datetime strings, and zero units at the front are left out. The end
        // 2023-11-17 09:30 gives 2天3小时30分钟, six hours before 06:25 gives 25分钟, and an end already
        // past gives 0分钟.
        String now = "2023-11-15 06:00:00";
        assertEquals("2天3小时30分钟", AllUtils.getTimeExpend(now, "2023-11-17 09:30:00"));
        assertEquals("25分钟", AllUtils.getTimeExpend(now, "2023-11-15 06:25:00"));
        assertEquals("0分钟", AllUtils.getTimeExpend(now, "2023-11-15 05:00:00"));
        // getTimeExpends stops at hours, so the same span loses its 30 minutes.
        assertEquals("2天3小时", AllUtils.getTimeExpends(now, "2023-11-17 09:30:00"));
        // times turns a non-time text into an empty string, and an empty end gives an empty
        // countdown.
        assertEquals("", AllUtils.getTimeExpend(now, AllUtils.times("等待自动确认收货")));
    }

    @Test
    public void checkOutMustBeAfterCheckIn() {
        // Month and day may lack a leading zero. Only a strictly later date is bigger, so the same
        // day gives false, and 28 Feb is before 1 Mar.
        assertTrue(AllUtils.isDateOneBigger("2024-03-10", "2024-3-9"));
        assertFalse(AllUtils.isDateOneBigger("2024-03-9", "2024-3-9"));
        assertFalse(AllUtils.isDateOneBigger("2024-02-28", "2024-03-1"));
    }

    @Test
    public void numbersAndSizes() {
        assertTrue(AllUtils.isInteger("120"));
        assertFalse(AllUtils.isInteger("1.5"));
        assertFalse(AllUtils.isInteger("12a"));
        // Under 1024 bytes shows as 0K. 1536 bytes is 1.5 × 1024, shown as 1.50KB.
        assertEquals("0K", AllUtils.getFormatSize(512));
        assertEquals("1.50KB", AllUtils.getFormatSize(1536));
        assertEquals("2.00MB", AllUtils.getFormatSize(2 * 1024 * 1024));
    }
}
