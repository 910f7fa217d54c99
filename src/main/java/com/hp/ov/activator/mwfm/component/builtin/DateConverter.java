package com.hp.ov.activator.mwfm.component.builtin;

import com.hp.ov.activator.mwfm.component.Util;
import com.hp.ov.activator.mwfm.component.WFConfigException;
import com.hp.ov.activator.mwfm.component.WFException;
import com.hp.ov.activator.mwfm.component.WFProcessNode;
import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class DateConverter extends WFProcessNode {

    /**
    * The formatter object is used to set the time according to the specified date format
    */
    private SimpleDateFormat formatter = new SimpleDateFormat();

    /** internal date */
    private Date workingDate = null;

    /**
     * Types of return formats for return date field
     */
    private static final String SECOND = "SECOND";
    private static final String MINUTE = "MINUTE";
    private static final String HOUR = "HOUR";
    private static final String DAYNAME = "DAYNAME";
    private static final String DAY = "DAY";
    private static final String MONTHNAME = "MONTHNAME";
    private static final String MONTH = "MONTH";
    private static final String YEAR = "YEAR";

    /**
     * Forms for operations (add x seconds/minutes/hours/days/months/years)
     */
    private static final String ADD_SECOND = SECOND + ":";
    private static final String ADD_MINUTE = MINUTE + ":";
    private static final String ADD_HOUR = HOUR + ":";
    private static final String ADD_DAY = DAY + ":";
    private static final String ADD_MONTH = MONTH + ":";
    private static final String ADD_YEAR = YEAR + ":";

    /**
     * component properties names
     */
    private static final String IN_DATE_MILLIS = "in_date_millis";
    private static final String IN_DATE_SECONDS = "in_date_seconds";
    private static final String IN_DATE_STRING = "in_date_string";
    private static final String IN_CURRENT_TIME = "in_current_time";
    private static final String RETURN_DATE_MILLIS = "return_date_millis";
    private static final String RETURN_DATE_SECONDS = "return_date_seconds";
    private static final String RETURN_DATE_FIELD = "return_date_field";
    private static final String RETURN_FORMATTED_DATE = "return_formatted_date";
    private static final String DATE_STRING_FORMAT = "date_string_format";
    private static final String RESULT = "result";

    /**
     * Date formats
     */
    private static final String YEAR_FORMAT = "yyyy";
    private static final String MONTH_FORMAT = "MM";
    private static final String MONTHNAME_FORMAT = "MMMMMMMMMMMMMMMMMMMM";
    private static final String DAY_FORMAT = "dd";
    private static final String DAYNAME_FORMAT = "EEEEEEEEEEEEEEEEEEEE";
    private static final String HOUR_FORMAT = "HH";
    private static final String MINUTE_FORMAT = "mm";
    private static final String SECOND_FORMAT = "ss";

    public void init(HashMap params) throws WFConfigException {
        super.init(params);

        int mode = 0;
        if (params.containsKey(IN_DATE_MILLIS)) {
            ++mode;
        }
        if (params.containsKey(IN_DATE_SECONDS)) {
            ++mode;
        }
        if (params.containsKey(IN_DATE_STRING)) {
            ++mode;
        }
        if (params.containsKey(IN_CURRENT_TIME)) {
            ++mode;
        }
        if (mode == 0) {
            throw new WFConfigException(
                MessageFormat.format(
                    MsgHandler.getString("626", "Input type should be specified! Use one of: {0}, {1}, {2} or {3}."),
                        new Object[]{IN_DATE_MILLIS, IN_DATE_SECONDS, IN_DATE_STRING, IN_CURRENT_TIME}));
        } else if (mode != 1) {
            throw new WFConfigException(
                MessageFormat.format(
                    MsgHandler.getString("627", "Only one input type is allowed! Use one of: {0}, {1}, {2} or {3}."),
                        new Object[]{IN_DATE_MILLIS, IN_DATE_SECONDS, IN_DATE_STRING, IN_CURRENT_TIME}));
        }

        if (params.containsKey(IN_DATE_STRING) && !params.containsKey(DATE_STRING_FORMAT)) {
                throw new WFConfigException(MsgHandler.getString("628", "DateStringFormat must be defined when using InDateString!"));
        } else if (params.containsKey(DATE_STRING_FORMAT) && !params.containsKey(IN_DATE_STRING)) {
                throw new WFConfigException(MsgHandler.getString("629", "DateStringFormat cannot be used without InDateString!"));
        }

        mode = 0;
        if (params.containsKey(RETURN_DATE_MILLIS)) {
            ++mode;
        }
        if (params.containsKey(RETURN_DATE_SECONDS)) {
            ++mode;
        }
        if (params.containsKey(RETURN_DATE_FIELD)) {
            ++mode;
        }
        if (params.containsKey(RETURN_FORMATTED_DATE)) {
            ++mode;
        }
        if (mode == 0) {
            throw new WFConfigException(
                MessageFormat.format(
                    MsgHandler.getString("630", "Return type should be specified! Use one of: {0}, {1}, {2} or {3}."),
                        new Object[]{RETURN_DATE_MILLIS, RETURN_DATE_SECONDS, RETURN_DATE_FIELD, RETURN_FORMATTED_DATE}));
        } else if (mode != 1) {
            throw new WFConfigException(
                MessageFormat.format(
                    MsgHandler.getString("631", "Only one return type is allowed! Use one of: {0}, {1}, {2} or {3}."),
                        new Object[]{RETURN_DATE_MILLIS, RETURN_DATE_SECONDS, RETURN_DATE_FIELD, RETURN_FORMATTED_DATE}));
        }

        if (!params.containsKey(RESULT)) {
            throw new WFConfigException(MessageFormat.format(
                    MsgHandler.getString("632", "{0} variable must be defined!"),
                        new Object[]{RESULT}));
        }

    }

    public void nodeEntered() throws WFException {
        String prop = IN_DATE_MILLIS;
        if (config.containsKey(prop)) {
            String time = getStringValue(prop, null);
            String errorMsg = MsgHandler.getString("633", "Problem setting time in milliseconds, probably wrong format!");
            try {
                setTime(time);
            } catch (Exception ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = IN_DATE_SECONDS;
        if (config.containsKey(prop)) {
            String timeS = getStringValue(prop, null);
            String errorMsg = MsgHandler.getString("634", "Problem setting time in seconds, probably wrong format!");
            try {
                setTimeInSeconds(timeS);
            } catch (Exception ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = IN_DATE_STRING;
        String prop1 = DATE_STRING_FORMAT;
        if (config.containsKey(prop) && config.containsKey(prop1)) {
            String date = getStringValue(prop, null);
            String fmt = getStringValue(prop1, null);
            String errorMsg = MessageFormat.format(MsgHandler.getString("635", "{0} or {1} was not set correctly, probably wrong format!"),
                    new Object[]{prop, prop1});
            try {
                setTime(date, fmt);
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = IN_CURRENT_TIME;
        if (config.containsKey(prop)) {
            String offset = getStringValue(prop, null);
            String errorMsg = MessageFormat.format(MsgHandler.getString("636","{0} was not set correctly, probably wrong format!"),
                    new Object[]{prop});
            try {
                // Relative.
                Calendar cal = Calendar.getInstance();
                workingDate = addTime(offset, cal);
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = RETURN_DATE_MILLIS;
        if (config.containsKey(prop)) {
            String offset = getStringValue(prop, null);
            String errorMsg = MessageFormat.format(MsgHandler.getString("636", "{0} was not set correctly, probably wrong format!"),
                    new Object[]{prop});
            try {
                Calendar cal = new GregorianCalendar();
                cal.setTime(workingDate);
                Date result = addTime(offset, cal);
                Long seconds = new Long(result.getTime());
                setResult(seconds.toString());
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = RETURN_DATE_SECONDS;
        if (config.containsKey(prop)) {
            String offset = getStringValue(prop, null);
            String errorMsg = MessageFormat.format(MsgHandler.getString("636","{0} was not set correctly, probably wrong format!"),
                    new Object[]{prop});
            try {
                Calendar cal = new GregorianCalendar();
                cal.setTime(workingDate);
                Date result = addTime(offset, cal);
                Long seconds = new Long(result.getTime() / 1000);
                setResult(seconds.toString());
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = RETURN_DATE_FIELD;
        if (config.containsKey (prop)) {
            String errorMsg = MessageFormat.format(MsgHandler.getString("637", "{0} was not set correctly, must be either {1}, {2}, {3}, {4}, {5}, {6}, {7} or {8}!"),
                    new Object[]{prop, YEAR, MONTH, MONTHNAME, DAY, DAYNAME, HOUR, MINUTE, SECOND});
            String type = getStringValue(prop, null);
            try {
                type = type.toUpperCase();
                type = type.trim();
                if (type.equals(YEAR)) {
                    setResult(this.getYear());
                } else if (type.equals(MONTH)) {
                    setResult(this.getMonth());
                } else if (type.equals(MONTHNAME)) {
                    setResult(this.getMonthName());
                } else if (type.equals(DAY)) {
                    setResult(this.getDay());
                } else if (type.equals(DAYNAME)) {
                    setResult(this.getDayName());
                } else if (type.equals(HOUR)) {
                    setResult(this.getHour());
                } else if (type.equals(MINUTE)) {
                    setResult(this.getMinute());
                } else if (type.equals(SECOND)) {
                    setResult(this.getSecond());
                } else {
                    throw new WFException(errorMsg);
                }
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }

        prop = RETURN_FORMATTED_DATE;
        if (config.containsKey(prop)) {
            String fmt = getStringValue(prop, null);
            String errorMsg = MessageFormat.format(
                MsgHandler.getString(
                    "636",
                        "{0} was not set correctly, probably wrong format!"),
                            new Object[]{prop});

            try {
                setResult(this.getFormatedDate(fmt));
            } catch (RuntimeException ex) {
                handleRuntimeException(errorMsg, ex);
            }
        }
        setReturnValue(0, "");
    }

    private void handleRuntimeException(String errorMsg, Exception ex) throws WFException {
        context.logDebug(errorMsg + " : " + Util.getStackTrace(ex));
        throw new WFException(errorMsg);
    }

    /**
     Computes a differential time given as a string expression.
     <strong>The expression must be formed in a form as follows:</strong>
     <ol>
        <li>In seconds modification type: <em>" SECOND:x "</em> where x is any number (positive or negative)</li>
        <li>In minutes modification type: <em>" MINUTE:x "</em> where x is any number (positive or negative)</li>
        <li>In hours modification type: <em>" HOUR:x "</em> where x is any number (positive or negative)</li>
        <li>In days modification type: <em>" DAY:x "</em> where x is any number (positive or negative)</li>
        <li>In months modification type: <em>" MONTH:x "</em> where x is any number (positive or negative)</li>
        <li>In years modification type: <em>" YEAR:x "</em> where x is any number (positive or negative)</li>
    </ol>
    <br><br>
    @return
        The new time computed after the differential time
    @param
        offset - relative time expression, or an offset in milliseconds
    @param cal Calendar with predefined date and time set.
    */
    public Date addTime(String offset, Calendar cal) {
        offset = offset.toUpperCase();
        offset = offset.trim();

        if (offset.startsWith(ADD_SECOND)) {
            cal.add(Calendar.SECOND, Integer.parseInt(offset.substring((new String(ADD_SECOND).length()))));
        } else if (offset.startsWith(ADD_MINUTE)) {
            cal.add(Calendar.MINUTE, Integer.parseInt(offset.substring((new String(ADD_MINUTE).length()))));
        } else if (offset.startsWith(ADD_HOUR)) {
            cal.add(Calendar.HOUR, Integer.parseInt(offset.substring((new String(ADD_HOUR).length()))));
        } else if (offset.startsWith(ADD_DAY)) {
            cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(offset.substring((new String(ADD_DAY).length()))));
        } else if (offset.startsWith(ADD_MONTH)) {
            cal.add(Calendar.MONTH, Integer.parseInt(offset.substring((new String(ADD_MONTH).length()))));
        } else if (offset.startsWith(ADD_YEAR)) {
            cal.add(Calendar.YEAR, Integer.parseInt(offset.substring((new String(ADD_YEAR).length()))));
        } else {
            // otherwise the offset is a number of milliseconds
            Long millis = new Long(offset);
            Date dt = cal.getTime();
            dt.setTime(dt.getTime()+ millis.longValue());
            return dt;
        }
        return cal.getTime();
    }

    /**
     Set the time according to the specified date format
     @param date the date represented as a string
     @param formatString the date format (according to the SimpleDateFormat description)
     */
    public void setTime(String date, String formatString) throws WFException{
        formatter.applyPattern(formatString);
        ParsePosition pos = new ParsePosition(0);

        workingDate = formatter.parse(date, pos);
        if (workingDate == null) {
            throw new WFException(MessageFormat.format(
                MsgHandler.getString("638", "The date and the date format are incompatible. date = {0}, format = {1}"),
                    new Object[]{date, formatString}));
        }
    }

    /**
    Sets the internal time according to the specified number.
    The number represents the number of milliseconds from the epoch.
    @param time the date represented in milliseconds
    */
   public void setTime(String time) {
         Long millis = new Long(time);
         workingDate = new Date(millis.longValue());
   }

    /**
    Sets the internal time according to the specified number.
    The number represents the number of seconds from the epoch.
    @param timeS the time represented in seconds
    */
   public void setTimeInSeconds(String timeS) {
       Long seconds = new Long(timeS);
       workingDate = new Date(seconds.longValue()*1000);
   }

    private void setResult(String result) throws WFException {
        setValue(RESULT, result);
    }


   private void setReturnValue(int result, String reason) throws WFException{
       setReturnValue(result);
       setReturnText(reason);
   }

   /**
        Returns a formated date according to the date format
        @param formatString the format as supported by the SimpleDateFormat class.
        @return the formated date
    */
   public String getFormatedDate(String formatString) {
       formatter.applyPattern(formatString);
       String time = formatter.format(workingDate);
       return time;
   }
   /**
        Returns the year
        @return the year in a string form (4 digits)
    */
   public String getYear() {
        return getFormatedDate(YEAR_FORMAT);
   }
   /**
        Returns the month
        @return the month (numerical) in a string form (2 digits)
    */
    public String getMonth() {
        return getFormatedDate(MONTH_FORMAT);
    }
    /**
        Returns the month name
        @return the month name in a string form (long format)
    */
    public String getMonthName() {
        return getFormatedDate(MONTHNAME_FORMAT);
    }
    /**
        Returns the day
        @return the day in numerical form (2 digits)
    */
   public String getDay() {
        return getFormatedDate(DAY_FORMAT);
   }
   /**
        Returns the day label string
        @return the day label string in long format
    */
   public String getDayName() {
        return getFormatedDate(DAYNAME_FORMAT);
   }
   /**
        Returns the hour
        @return the hour in numerical form (2 digits)
    */
   public String getHour() {
        return getFormatedDate(HOUR_FORMAT);
   }
   /**
        Returns the minute
        @return the minute in numerical form (2 digits)
    */
   public String getMinute() {
        return getFormatedDate(MINUTE_FORMAT);
   }
   /**
        Returns the second
        @return the second in numerical form (2 digits)
    */
   public String getSecond() {
        return getFormatedDate(SECOND_FORMAT);
   }
}
