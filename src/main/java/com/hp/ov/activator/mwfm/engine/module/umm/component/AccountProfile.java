/*
 * Keeps account policy settings in static fields shared by every caller: init stores all four at
 * once, and the static getters read them back, giving 0 or null until init has run.
 */
package com.hp.ov.activator.mwfm.engine.module.umm.component;

import java.io.Serializable;

public class AccountProfile implements Serializable
{
    private static int passwordExpireDays;

    private static int numberOfPreviousPasswords;

    private static String formatCheckerClass;

    private static int daysBeforeLock;

    /**
     * Replaces all four values together; a later call overwrites the earlier settings for
     * everyone, since no instance holds its own copy.
     */
    public static void init(int passwordExpireDays, int numberOfPreviousPasswords, String formatCheckerClass, int daysBeforeLock)
    {
        AccountProfile.passwordExpireDays = passwordExpireDays;
        AccountProfile.numberOfPreviousPasswords = numberOfPreviousPasswords;
        AccountProfile.formatCheckerClass = formatCheckerClass;
        AccountProfile.daysBeforeLock = daysBeforeLock;
    }

    public static int getPasswordExpireDays()
    {
        return passwordExpireDays;
    }

    public static int getNumberOfPreviousPasswords()
    {
        return numberOfPreviousPasswords;
    }

    public static String getFormatCheckerClass()
    {
        return formatCheckerClass;
    }

    public static int getDaysBeforeLock()
    {
        return daysBeforeLock;
    }
}
