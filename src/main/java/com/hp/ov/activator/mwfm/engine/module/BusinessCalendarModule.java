/*
 * Stores named business calendars in three tables (BUSINESS_CALENDAR, BUSINESS_CALENDAR_HOURS and
 * BUSINESS_CALENDAR_EXCLUDED) and computes business times from them. Readers ask DBUtils for a
 * connection with true and never commit, while writers ask with false and end with commit, or with
 * rollback on an SQLException. Each public method releases its connection in a finally block, and
 * each SQLException goes through failure, which logs it and chooses between a connectivity
 * exception and a calendar exception. The time queries load the whole calendar with all its
 * excluded days, then walk forward day by day through nextIncludedTime and at, which build each
 * working interval as wall-clock times in the caller's zone.
 */
package com.hp.ov.activator.mwfm.engine.module;

import com.hp.ov.activator.db.DBUtils;
import com.hp.ov.activator.mwfm.component.WFBusinessCalendarException;
import com.hp.ov.activator.mwfm.component.WFConnectivityException;
import com.hp.ov.activator.util.businesscalendar.CalendarData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps named business calendars in the database (etc/sql/business_calendar.sql) and answers time
 * questions from them. A time is in business hours when its day is not excluded and its time of
 * day lies in one of the working hours of its day of the week. The hours are read in the time
 * zone of the Calendar asked about, and the answers come back in that zone.
 */
public class BusinessCalendarModule extends WorkflowManagerModule {

    public List<String> getCalendarNames() throws WFConnectivityException, WFBusinessCalendarException {
        // Reader path: the connection is asked for with true and nothing is committed; the finally
        // block releases it even when failure throws.
        Connection connection = DBUtils.getSystemDBConnection(true);
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement("SELECT CALENDAR_NAME FROM BUSINESS_CALENDAR ORDER BY CALENDAR_NAME");
            ResultSet resultSet = statement.executeQuery();
            List<String> names = new ArrayList<String>();
            while (resultSet.next()) {
                names.add(resultSet.getString(1));
            }
            return names;
        } catch (SQLException e) {
            // failure throws WFConnectivityException itself when the database is out of reach;
            // otherwise the calendar exception it returns is thrown here.
            throw failure(e, "Could not read the business calendar names");
        } finally {
            close(statement);
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    /**
     * @param years the years whose excluded days are wanted; null for all of them.
     */
    public CalendarData retrieveBusinessCalendar(String calendarName, List<Integer> years) throws WFConnectivityException, WFBusinessCalendarException {
        Connection connection = DBUtils.getSystemDBConnection(true);
        try {
            // The time queries call this with null years, so they see every excluded day the
            // calendar has.
            return load(connection, calendarName, years);
        } catch (SQLException e) {
            throw failure(e, MessageFormat.format("Could not read the business calendar \"{0}\"", calendarName));
        } finally {
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    /**
     * Creates the calendar or replaces its working hours, and replaces its excluded days of the
     * years the data holds.
     */
    public void updateBusinessCalendar(CalendarData calendarData) throws WFConnectivityException, WFBusinessCalendarException {
        String calendarName = calendarData.getName();
        // All intervals are checked before any database work, so bad data writes nothing. Minutes
        // count from midnight: {540, 1020} is 9:00 to 17:00 and passes, {0, 1440} covers the whole
        // day, while {1020, 540} or an end of 1441 is rejected.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            for (int[] hours : calendarData.getWorkingHours(day)) {
                if (hours[0] < 0 || hours[0] >= hours[1] || hours[1] > 24 * 60) {
                    throw new WFBusinessCalendarException(MessageFormat.format("Business calendar \"{0}\": working hours from minute {1} to minute {2} are not within one day",
                            calendarName, String.valueOf(hours[0]), String.valueOf(hours[1])));
                }
            }
        }
        // Writer path: everything up to the commit below is one transaction on this connection.
        Connection connection = DBUtils.getSystemDBConnection(false);
        PreparedStatement statement = null;
        try {
            // Only a new name gets a BUSINESS_CALENDAR row; an existing calendar keeps its row and
            // has its hours replaced.
            if (!exists(connection, calendarName)) {
                statement = connection.prepareStatement("INSERT INTO BUSINESS_CALENDAR (CALENDAR_NAME) VALUES (?)");
                statement.setString(1, calendarName);
                statement.executeUpdate();
                close(statement);
            }

            // All old hours are deleted before the new ones are inserted; without this delete,
            // repeated updates would pile up duplicate intervals.
            statement = connection.prepareStatement("DELETE FROM BUSINESS_CALENDAR_HOURS WHERE CALENDAR_NAME = ?");
            statement.setString(1, calendarName);
            statement.executeUpdate();
            close(statement);
            // One prepared statement serves every interval of every weekday, with all four
            // parameters set again for each row.
            statement = connection.prepareStatement("INSERT INTO BUSINESS_CALENDAR_HOURS (CALENDAR_NAME, DAY_OF_WEEK, START_MINUTE, END_MINUTE) VALUES (?, ?, ?, ?)");
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                for (int[] hours : calendarData.getWorkingHours(day)) {
                    statement.setString(1, calendarName);
                    statement.setInt(2, day);
                    statement.setInt(3, hours[0]);
                    statement.setInt(4, hours[1]);
                    statement.executeUpdate();
                }
            }
            close(statement);

            // Only the excluded days in the years the data lists are deleted; excluded days of
            // other years stay as stored.
            deleteExcludedDays(connection, calendarName, new ArrayList<Integer>(calendarData.getYears()));
            statement = connection.prepareStatement("INSERT INTO BUSINESS_CALENDAR_EXCLUDED (CALENDAR_NAME, EXCLUDED_DAY) VALUES (?, ?)");
            for (LocalDate day : calendarData.getExcludedDays()) {
                statement.setString(1, calendarName);
                statement.setDate(2, java.sql.Date.valueOf(day));
                statement.executeUpdate();
            }
            // The hours and excluded days are committed together with the calendar row; if any
            // step fails, the catch block rolls all of them back.
            connection.commit();
        } catch (SQLException e) {
            // The rollback comes before failure so that partial writes are undone; a failed
            // rollback is only logged, and the exception reported still carries the original
            // SQLException message.
            rollback(connection);
            throw failure(e, MessageFormat.format("Could not update the business calendar \"{0}\"", calendarName));
        } finally {
            // The statement may already have been closed above; close skips null, and JDBC treats
            // closing a closed statement as having no effect.
            close(statement);
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    public void deleteCalendar(String calendarName) throws WFConnectivityException, WFBusinessCalendarException {
        Connection connection = DBUtils.getSystemDBConnection(false);
        PreparedStatement statement = null;
        try {
            // This exception is not an SQLException, so it is not caught below; nothing has been
            // written, and the finally block still releases the connection.
            if (!exists(connection, calendarName)) {
                throw new WFBusinessCalendarException(MessageFormat.format("The business calendar \"{0}\" does not exist", calendarName));
            }
            // Hours and excluded days go before the calendar row itself, and all three deletes
            // commit together or not at all.
            String[] tables = { "BUSINESS_CALENDAR_HOURS", "BUSINESS_CALENDAR_EXCLUDED", "BUSINESS_CALENDAR" };
            for (String table : tables) {
                // Only the fixed table names above are concatenated into the SQL; the calendar
                // name is bound as a parameter.
                statement = connection.prepareStatement("DELETE FROM " + table + " WHERE CALENDAR_NAME = ?");
                statement.setString(1, calendarName);
                statement.executeUpdate();
                close(statement);
            }
            connection.commit();
        } catch (SQLException e) {
            rollback(connection);
            throw failure(e, MessageFormat.format("Could not delete the business calendar \"{0}\"", calendarName));
        } finally {
            close(statement);
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    /**
     * Deletes the excluded days of the given years from the calendar.
     */
    public void cleanupCalendar(String calendarName, List<Integer> years) throws WFConnectivityException, WFBusinessCalendarException {
        Connection connection = DBUtils.getSystemDBConnection(false);
        try {
            // Unlike the all-calendars variant below, this one reports an unknown name instead of
            // silently deleting nothing.
            if (!exists(connection, calendarName)) {
                throw new WFBusinessCalendarException(MessageFormat.format("The business calendar \"{0}\" does not exist", calendarName));
            }
            deleteExcludedDays(connection, calendarName, years);
            connection.commit();
        } catch (SQLException e) {
            rollback(connection);
            throw failure(e, MessageFormat.format("Could not clean up the business calendar \"{0}\"", calendarName));
        } finally {
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    /**
     * Deletes the excluded days of the given years from every calendar.
     */
    public void cleanupCalendar(List<Integer> years) throws WFConnectivityException, WFBusinessCalendarException {
        Connection connection = DBUtils.getSystemDBConnection(false);
        try {
            // A null name makes deleteExcludedDays drop the name clause, so the given years are
            // cleared in every calendar at once.
            deleteExcludedDays(connection, null, years);
            connection.commit();
        } catch (SQLException e) {
            rollback(connection);
            throw failure(e, "Could not clean up the business calendars");
        } finally {
            DBUtils.releaseSystemDBConnection(connection);
        }
    }

    public boolean isTimeInBusinessHour(String calendarName, Calendar time) throws WFConnectivityException, WFBusinessCalendarException {
        ZonedDateTime t = toZoned(time);
        // nextIncludedTime returns t itself only when t lies inside an interval. Starts are
        // inclusive and ends exclusive: with Monday hours 9:00 to 17:00, Monday 9:00 and 16:59 are
        // in business hours, but 17:00 is not.
        return nextIncludedTime(retrieveBusinessCalendar(calendarName, null), t).isEqual(t);
    }

    /**
     * @return the time itself when it is in business hours, else the start of the next business
     * hours.
     */
    public Calendar getNextIncludedTime(String calendarName, Calendar time) throws WFConnectivityException, WFBusinessCalendarException {
        CalendarData calendar = retrieveBusinessCalendar(calendarName, null);
        // The answer is a clone of the caller's Calendar, so it keeps that Calendar's zone and
        // settings and leaves the argument unchanged.
        return toCalendar(time, nextIncludedTime(calendar, toZoned(time)));
    }

    /**
     * Counts duration business time units on from startTime. timeUnit is a java.util.Calendar
     * field: MILLISECOND, SECOND, MINUTE, HOUR or HOUR_OF_DAY count business time only; DATE
     * counts business days, giving the same time of day that many working days later (or the
     * next business hours after it).
     */
    public Calendar getBusinessHourAfterDuration(String calendarName, Calendar startTime, int duration, int timeUnit)
            throws WFConnectivityException, WFBusinessCalendarException {
        // unit is the length in milliseconds of one duration step; DATE gets 0 because the
        // day-counting branch below does not use unit.
        long unit;
        switch (timeUnit) {
            case Calendar.MILLISECOND:
                unit = 1;
                break;
            case Calendar.SECOND:
                unit = 1000L;
                break;
            case Calendar.MINUTE:
                unit = 60 * 1000L;
                break;
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                unit = 60 * 60 * 1000L;
                break;
            case Calendar.DATE:
                unit = 0;
                break;
            default:
                throw new WFBusinessCalendarException(MessageFormat.format("The time unit {0} is not supported", String.valueOf(timeUnit)));
        }
        CalendarData calendar = retrieveBusinessCalendar(calendarName, null);
        // Counting starts from the first business moment at or after startTime, so time before the
        // hours open is not counted.
        ZonedDateTime t = nextIncludedTime(calendar, toZoned(startTime));
        if (timeUnit == Calendar.DATE) {
            // Each step moves at least one day and skips excluded days and weekdays with no hours.
            // With Monday to Friday hours, Friday 10:00 plus 1 DATE passes over Saturday and
            // Sunday and gives Monday 10:00. A duration of 0 or less returns t.
            LocalDate day = t.toLocalDate();
            for (int i = 0; i < duration; i++) {
                do {
                    day = day.plusDays(1);
                } while (calendar.getExcludedDays().contains(day) || calendar.getWorkingHours(dayOfWeek(day)).isEmpty());
            }
            return toCalendar(startTime, nextIncludedTime(calendar, ZonedDateTime.of(day, t.toLocalTime(), t.getZone())));
        }
        // duration is multiplied as a long because unit is long, so 3 hours is 3 × 3,600,000 =
        // 10,800,000 ms without int overflow.
        long remaining = duration * unit;
        LocalDate day = t.toLocalDate();
        // Each day spends remaining on its intervals in turn. The loop ends because
        // nextIncludedTime has already confirmed that some weekday has hours.
        while (true) {
            if (!calendar.getExcludedDays().contains(day)) {
                for (int[] hours : calendar.getWorkingHours(dayOfWeek(day))) {
                    ZonedDateTime start = at(day, hours[0], t.getZone());
                    ZonedDateTime end = at(day, hours[1], t.getZone());
                    // Intervals that end at or before t are skipped, and an interval containing t
                    // is trimmed to start at t. With hours 9 to 12 and 13 to 17, t at 11:00 and 3
                    // hours: 1 hour is used up to 12:00, 2 remain, and the result is 13:00 plus 2
                    // hours, which is 15:00.
                    if (end.isAfter(t)) {
                        if (start.isBefore(t)) {
                            start = t;
                        }
                        // The length is taken between instants, so an interval that spans a
                        // daylight saving change counts the real elapsed milliseconds.
                        long available = end.toInstant().toEpochMilli() - start.toInstant().toEpochMilli();
                        if (remaining <= available) {
                            // remaining is in milliseconds and plusNanos needs nanoseconds, hence
                            // the factor of 1,000,000; time-based plus on ZonedDateTime moves
                            // along the instant timeline.
                            return toCalendar(startTime, start.plusNanos(remaining * 1000000L));
                        }
                        remaining -= available;
                    }
                }
            }
            day = day.plusDays(1);
        }
    }

    /**
     * @return t when it is in business hours, else the start of the next business hours.
     */
    private ZonedDateTime nextIncludedTime(CalendarData calendar, ZonedDateTime t) throws WFBusinessCalendarException {
        // Without any working hours, the day loop below could never find an interval and would run
        // forever, so the method fails up front.
        boolean hasHours = false;
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            hasHours |= !calendar.getWorkingHours(day).isEmpty();
        }
        if (!hasHours) {
            throw new WFBusinessCalendarException(MessageFormat.format("The business calendar \"{0}\" has no working hours", calendar.getName()));
        }
        // Past the last excluded day some day of each week has working hours, so the loop ends.
        for (LocalDate day = t.toLocalDate(); ; day = day.plusDays(1)) {
            if (calendar.getExcludedDays().contains(day)) {
                continue;
            }
            // The earliest candidate over all intervals of the day is kept, so the answer does not
            // depend on the order of the list. With t at 11:00 and intervals 9 to 12 and 13 to 17,
            // the candidates are 11:00 and 13:00, and 11:00 wins.
            ZonedDateTime next = null;
            for (int[] hours : calendar.getWorkingHours(dayOfWeek(day))) {
                ZonedDateTime start = at(day, hours[0], t.getZone());
                // An interval counts only if its end is strictly after t, which makes ends
                // exclusive.
                if (at(day, hours[1], t.getZone()).isAfter(t)) {
                    start = start.isBefore(t) ? t : start;
                    next = (next == null || start.isBefore(next)) ? start : next;
                }
            }
            // null means no interval of this day lies ahead of t, so the next day is tried; on
            // later days every start is after t and is used as it stands.
            if (next != null) {
                return next;
            }
        }
    }

    /**
     * Reads the calendar with its excluded days of the given years (all years when null).
     */
    private CalendarData load(Connection connection, String calendarName, List<Integer> years) throws SQLException, WFBusinessCalendarException {
        // The existence check comes first so that an unknown name is reported as an error rather
        // than loaded as an empty calendar.
        if (!exists(connection, calendarName)) {
            throw new WFBusinessCalendarException(MessageFormat.format("The business calendar \"{0}\" does not exist", calendarName));
        }
        CalendarData calendar = new CalendarData(calendarName);
        PreparedStatement statement = null;
        try {
            // Rows come sorted by weekday and start minute, so CalendarData receives the intervals
            // of each day in ascending order.
            statement = connection.prepareStatement("SELECT DAY_OF_WEEK, START_MINUTE, END_MINUTE FROM BUSINESS_CALENDAR_HOURS WHERE CALENDAR_NAME = ? ORDER BY DAY_OF_WEEK, START_MINUTE");
            statement.setString(1, calendarName);
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) {
                calendar.addWorkingHours(resultSet.getInt(1), resultSet.getInt(2), resultSet.getInt(3));
            }
            close(statement);

            // With null years no year is recorded; with a list, each year is passed to addYear
            // whether or not it has excluded days.
            if (years == null) {
                statement = connection.prepareStatement("SELECT EXCLUDED_DAY FROM BUSINESS_CALENDAR_EXCLUDED WHERE CALENDAR_NAME = ?");
                statement.setString(1, calendarName);
                resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    calendar.addExcludedDay(resultSet.getDate(1).toLocalDate());
                }
            } else {
                // EXTRACT(YEAR FROM ...) is standard SQL; the same statement is executed again for
                // each requested year with new parameters.
                statement = connection.prepareStatement("SELECT EXCLUDED_DAY FROM BUSINESS_CALENDAR_EXCLUDED WHERE CALENDAR_NAME = ? AND EXTRACT(YEAR FROM EXCLUDED_DAY) = ?");
                for (Integer year : years) {
                    calendar.addYear(year);
                    statement.setString(1, calendarName);
                    statement.setInt(2, year);
                    resultSet = statement.executeQuery();
                    while (resultSet.next()) {
                        calendar.addExcludedDay(resultSet.getDate(1).toLocalDate());
                    }
                    // Each year's result set is closed before the statement runs again.
                    resultSet.close();
                }
            }
        } finally {
            close(statement);
        }
        return calendar;
    }

    private boolean exists(Connection connection, String calendarName) throws SQLException {
        PreparedStatement statement = connection.prepareStatement("SELECT CALENDAR_NAME FROM BUSINESS_CALENDAR WHERE CALENDAR_NAME = ?");
        try {
            statement.setString(1, calendarName);
            // A row means the name exists; the statement is closed in finally even if the query
            // fails.
            return statement.executeQuery().next();
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes the excluded days of the given years, of one calendar or of all (calendarName null).
     */
    private void deleteExcludedDays(Connection connection, String calendarName, List<Integer> years) throws SQLException {
        // The name clause and its second parameter appear only when a name is given; an empty
        // years list deletes nothing.
        PreparedStatement statement = connection.prepareStatement("DELETE FROM BUSINESS_CALENDAR_EXCLUDED WHERE EXTRACT(YEAR FROM EXCLUDED_DAY) = ?"
                + (calendarName == null ? "" : " AND CALENDAR_NAME = ?"));
        try {
            for (Integer year : years) {
                statement.setInt(1, year);
                if (calendarName != null) {
                    statement.setString(2, calendarName);
                }
                statement.executeUpdate();
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Logs the failure and throws it as WFConnectivityException when the database is out of
     * reach; otherwise returns it as WFBusinessCalendarException for the caller to throw.
     */
    private WFBusinessCalendarException failure(SQLException e, String message) throws WFConnectivityException {
        String text = message + ": " + e.getMessage();
        context.logError(text);
        // A connectivity failure is thrown here, so callers that write "throw failure(...)" only
        // ever throw the calendar exception themselves.
        if (DBUtils.isDBConnectionFailure(e)) {
            throw new WFConnectivityException(text, e);
        }
        return new WFBusinessCalendarException(text, e);
    }

    private void rollback(Connection connection) {
        try {
            connection.rollback();
        } catch (SQLException e) {
            context.logError("Could not roll back the business calendar change: " + e.getMessage());
        }
    }

    private void close(PreparedStatement statement) {
        if (statement != null) {
            try {
                // A failing close is ignored so that it cannot hide the result or exception of the
                // method that called it.
                statement.close();
            } catch (SQLException e) {
                // the statement is no longer used
            }
        }
    }

    private static ZonedDateTime toZoned(Calendar time) {
        return ZonedDateTime.ofInstant(time.toInstant(), time.getTimeZone().toZoneId());
    }

    /**
     * @return a copy of the given Calendar set to the time t.
     */
    private static Calendar toCalendar(Calendar time, ZonedDateTime t) {
        // clone keeps the caller's zone and other Calendar settings, and only the instant is
        // replaced.
        Calendar result = (Calendar) time.clone();
        result.setTimeInMillis(t.toInstant().toEpochMilli());
        return result;
    }

    /**
     * @return the wall-clock time minute minutes after the start of day (1440 is the next midnight).
     */
    private static ZonedDateTime at(LocalDate day, int minute, ZoneId zone) {
        // Minutes are added to the local date-time before the zone is applied, so minute 540 is
        // 9:00 on the wall clock and 1440 is the next midnight; atZone resolves local times that
        // fall into a daylight saving gap or overlap.
        return LocalDateTime.of(day, LocalTime.MIDNIGHT).plusMinutes(minute).atZone(zone);
    }

    /**
     * @return the java.util.Calendar day of week (SUNDAY 1 to SATURDAY 7) of the day.
     */
    private static int dayOfWeek(LocalDate day) {
        // java.time numbers MONDAY 1 to SUNDAY 7, so % 7 + 1 maps SUNDAY 7 to 1, MONDAY 1 to 2 and
        // SATURDAY 6 to 7, as Calendar expects.
        return day.getDayOfWeek().getValue() % 7 + 1;
    }
}
