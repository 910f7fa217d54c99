package com.hp.ov.activator.util.businesscalendar;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A named business calendar as it travels between a client and the business calendar module: the
 * working hours of each day of the week, and the excluded days (holidays) of the years it holds.
 */
public class CalendarData implements Serializable {

    private String name;

    /**
     * Working hours keyed by java.util.Calendar day of week (SUNDAY 1 to SATURDAY 7). Each entry is
     * {start minute, end minute} counted from midnight, the end excluded (0 to 1440).
     */
    private TreeMap<Integer, List<int[]>> workingHours = new TreeMap<Integer, List<int[]>>();

    /**
     * The years this data speaks for. An update replaces the excluded days of these years only.
     */
    private TreeSet<Integer> years = new TreeSet<Integer>();

    private TreeSet<LocalDate> excludedDays = new TreeSet<LocalDate>();

    public CalendarData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the working hours from startMinute up to endMinute (minutes after midnight, the end
     * excluded) on the given java.util.Calendar day of week.
     */
    public void addWorkingHours(int dayOfWeek, int startMinute, int endMinute) {
        List<int[]> hours = workingHours.get(dayOfWeek);
        if (hours == null) {
            hours = new ArrayList<int[]>();
            workingHours.put(dayOfWeek, hours);
        }
        hours.add(new int[] { startMinute, endMinute });
    }

    /**
     * @return the working hours of the day of week as {start minute, end minute} pairs, empty when
     * the day has none.
     */
    public List<int[]> getWorkingHours(int dayOfWeek) {
        List<int[]> hours = workingHours.get(dayOfWeek);
        return hours == null ? new ArrayList<int[]>() : hours;
    }

    /**
     * Makes this data speak for the year, also when it has no excluded day in it.
     */
    public void addYear(int year) {
        years.add(year);
    }

    public SortedSet<Integer> getYears() {
        return years;
    }

    /**
     * Excludes the whole day; its year becomes one of the years of this data.
     */
    public void addExcludedDay(LocalDate day) {
        excludedDays.add(day);
        years.add(day.getYear());
    }

    public SortedSet<LocalDate> getExcludedDays() {
        return excludedDays;
    }
}
