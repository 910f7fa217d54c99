/*
 * Stores a weekday 9:00 to 17:00 calendar with one excluded day through the remote API of the
 * shared server, then asks the server about points in June 2024 given in UTC.
 */
package com.hp.ov.activator.mwfm.engine.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.mwfm.TestServer;
import com.hp.ov.activator.mwfm.WFManager;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * A calendar stored through the remote API (Monday to Friday 9:00 to 17:00, Monday 10 June 2024
 * a holiday) answers from the database.
 */
public class BusinessCalendarModuleTest {

    private static Calendar utc(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes seconds and milliseconds, so instants built from the same fields compare
        // equal by getTimeInMillis.
        c.clear();
        c.set(2024, Calendar.JUNE, day, hour, minute);
        return c;
    }

    @Test
    public void storedCalendarAnswersBusinessHours() throws Exception {
        WFManager wfm = TestServer.shared().login("admin", "admin");
        CalendarData office = new CalendarData("office_test");
        for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++)
            office.addWorkingHours(day, 9 * 60, 17 * 60);
        office.addYear(2024);
        office.addExcludedDay(LocalDate.of(2024, 6, 10));
        wfm.updateBusinessCalendar(office);

        assertTrue(wfm.isTimeInBusinessHour("office_test", utc(7, 16, 0)));   // Friday
        // 17:00 itself is outside, so the end of the daily window is exclusive.
        assertFalse(wfm.isTimeInBusinessHour("office_test", utc(7, 17, 0)));
        assertFalse(wfm.isTimeInBusinessHour("office_test", utc(10, 12, 0))); // the holiday
        // Friday 16:00 + 2 business hours: 1 hour on Friday, Monday excluded, 1 hour on Tuesday
        assertEquals(utc(11, 10, 0).getTimeInMillis(),
            wfm.getBusinessHourAfterDuration("office_test", utc(7, 16, 0), 2, Calendar.HOUR).getTimeInMillis());
    }
}
