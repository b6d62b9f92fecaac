/*
 * Static helpers that convert between epoch milliseconds, Date, Calendar and display strings. The
 * name lookups take Calendar's DAY_OF_WEEK values (1 to 7) and MONTH values (0 to 11), and the
 * timestamp and "yyyy-MM-dd" formatters build their text from those lookups. getCalenderObj and
 * formateDate return null when parsing fails. The split-based string methods throw on badly shaped
 * input, and getAge throws for a future date of birth. Every method creates its own
 * SimpleDateFormat or Calendar, so no state is shared between calls.
 */
package com.renrano.saiapplication.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    /**
     * Patterns 1 and 2 are used only by getFormattedDate(long) and getDate. Patterns 3 to 6 are
     * public and are not used inside this class.
     */
    private static final String DATE_PATTERN1 = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_PATTERN2 = "dd/MM/yyyy HH:mm:ss";
    public static final String DATE_PATTERN3 = "yyyy-MM-dd";
    public static final String DATE_PATTERN4 = "dd-MMM-yyyy";
    public static final String DATE_PATTERN5 = "dd-MM-yyyy";
    public static final String DATE_PATTERN6 = "dd/MM/yyyy";


    /**
     * This method returns day name of given day of week
     *
     * @param day
     * @return
     */
    public static String getDayName(int day) {
        // The cases follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Any other
        // int gets the fallback text instead of an exception.
        switch (day) {
            case 1:
                return "Sunday";
            case 2:
                return "Monday";
            case 3:
                return "Tuesday";
            case 4:
                return "Wednesday";
            case 5:
                return "Thursday";
            case 6:
                return "Friday";
            case 7:
                return "Saturday";
            default:
                return "Worng Day";

        }
    }

    /**
     * This method returns month name of Year
     *
     * @param month
     * @return
     */
    public static String getMonthName(int month) {
        // Zero-based like Calendar.MONTH, so 0 is January and 11 is December. A human month number
        // must be reduced by one before it is passed in.
        switch (month) {
            case 0:
                return "January";
            case 1:
                return "February";
            case 2:
                return "March";
            case 3:
                return "April";
            case 4:
                return "May";
            case 5:
                return "June";
            case 6:
                return "July";
            case 7:
                return "August";
            case 8:
                return "September";
            case 9:
                return "October";
            case 10:
                return "November";
            case 11:
                return "December";
            default:
                return "Wrong Month";
        }
    }

    /**
     * This method returns short day name of given day of week
     *
     * @param day
     * @return
     */
    public static String getDayName1(int day) {
        switch (day) {
            case 1:
                return "Sun";
            case 2:
                return "Mon";
            case 3:
                return "Tue";
            case 4:
                return "Wed";
            case 5:
                return "Thu";
            case 6:
                return "Fri";
            case 7:
                return "Sat";
            default:
                return "Worng Day";

        }
    }

    /**
     * This method returns short month name of Year
     *
     * @param month
     * @return
     */
    public static String getMonthName1(int month) {
        switch (month) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";
            default:
                return "Wrong Month";
        }
    }

    /**
     * This method returns month, day name and day of month for given timestamp
     *
     * @return
     */

    public static String getCurrentDayMonthDate1(long timeStamp) {
        // Calendar.getInstance uses the default time zone, so the same timestamp can land on a
        // different day in another zone. The result puts the month first, e.g. "March Thursday 5".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        String day = getDayName(calendar.get(Calendar.DAY_OF_WEEK));
        String month = getMonthName(calendar.get(Calendar.MONTH));
        String date1 = "" + calendar.get(Calendar.DAY_OF_MONTH);
        return month + " " + day + " " + date1;
    }

    /**
     * This method returns short month, short day name, day of month and year for given timestamp
     *
     * @return
     */

    public static String getCurrentDayMonthDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        String day = getDayName1(calendar.get(Calendar.DAY_OF_WEEK));
        String month = getMonthName1(calendar.get(Calendar.MONTH));
        String date1 = "" + calendar.get(Calendar.DAY_OF_MONTH);
        String year = "" + calendar.get(Calendar.YEAR);
        // For example, 5 March 2020 gives "Mar Thu 5 2020". The day of month has no leading zero.
        return month + " " + day + " " + date1 + " " + year;
    }

    /**
     * This method returns formatted Date from given timestamp
     *
     * @param timeStamp
     * @return
     */
    public static Date getFormattedDate(long timeStamp) {

        Date date = null;


        // The pattern has no milliseconds, so formatting and then parsing back drops them. The
        // returned Date is the timestamp cut to the whole second; for example, 1,500 ms comes back
        // as 1,000 ms.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN1);

        Date date1 = new Date(timeStamp);

        String dateS = simpleDateFormat.format(date1);

        try {

            date = simpleDateFormat.parse(dateS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static Date getDate(long timeStamp) {

        Date date = null;


        // Cuts to the whole second in the same way as getFormattedDate(long), but with the
        // day-first pattern. If parsing fails, the result stays null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN2);

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeStamp);


        String dateS = simpleDateFormat.format(calendar.getTime());

        try {

            date = simpleDateFormat.parse(dateS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * This method returns timestamp from given date
     *
     * @param date
     * @return
     */
    public static long getTimeStamp(Date date) {
        long timeStamp;
        try {
            // Converts milliseconds to whole seconds, e.g. 1,500 ms gives 1. A null date throws
            // inside the try and yields 0.
            timeStamp = date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            timeStamp = 0;
        }
        return timeStamp;
    }

    /**
     * This method returns duration from given timestamp
     *
     * @param timeStamp
     * @return
     */

    public static String getDuration(long timeStamp) {


        // The input is a length in milliseconds, not a point in time. 3,725,000 gives 1 h 2 min 5
        // s, printed as "1:02:05", and 65,000 gives "1:05" because the hour part is left off below
        // one hour. Hours are not wrapped at 24.
        int seconds = (int) (timeStamp / 1000) % 60;
        int minutes = (int) ((timeStamp / (1000 * 60)) % 60);
        int hour = (int) (timeStamp / (1000 * 60 * 60));


        if (hour < 1) {
            return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
        }

        return String.format(Locale.ENGLISH, "%d:%02d:%02d", hour, minutes, seconds);
    }

    /**
     * This method returns formatted String from Date
     *
     * @param date
     * @param FormateType
     * @return
     */
    public static String getFormattedDate(Date date, String FormateType) {

        // Locale.ENGLISH keeps month and day names in English whatever the device language. A
        // pattern that SimpleDateFormat rejects throws IllegalArgumentException.
        DateFormat dateFormat = new SimpleDateFormat(FormateType, Locale.ENGLISH);
        return dateFormat.format(date.getTime());

    }

    public static String getFormattedDate(Date date) {

        // Uses the device's default locale, unlike the two-argument overload.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date.getTime());

    }

    public static String getFormattedDate(String date) {

        // Expects "yyyy-MM-dd", e.g. "2020-03-05" gives "Mar 05, 2020"; the day is kept as text,
        // so its leading zero stays. Fewer than three parts or a non-numeric month throws.
        String[] dateAry = date.split("-");
        String month = getMonthName1(Integer.parseInt(dateAry[1]) - 1);
        String day = dateAry[2];
        String year = dateAry[0];
        return month + " " +day+", "+ year;


    }

    public static String getCurrentDayMonthDate(String timeStamp) {

        String[] dateAry = timeStamp.split("-");

        // The Calendar starts at the current instant and only year, month and day are replaced, so
        // the weekday is worked out for the given date. For example, "2020-03-05" gives "Mar Thu 5
        // 2020".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(dateAry[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(dateAry[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateAry[2]));

        String day = getDayName1(calendar.get(Calendar.DAY_OF_WEEK));
        String month = getMonthName1(calendar.get(Calendar.MONTH));
        String date1 = "" + calendar.get(Calendar.DAY_OF_MONTH);
        String year = "" + calendar.get(Calendar.YEAR);
        return month + " " + day + " " + date1 + " " + year;
    }

    public static Calendar getCalenderObj(String dateSt) {

        try {

            // Accepts English month abbreviations such as "05-Mar-2020". On a parse failure the
            // message is logged and null is returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

            Date endDate = simpleDateFormat.parse(dateSt);

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(endDate);

            return calendar;

        } catch (ParseException e) {
            LogUtils.error("error", e.getMessage());
        }
        return null;
    }

    public static Calendar getCalenderObj(String dateSt, String patternIn) {

        try {

            // Uses the default locale, and a failed parse returns null without logging. An invalid
            // pattern throws IllegalArgumentException, which is not caught here.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternIn);

            Date endDate = simpleDateFormat.parse(dateSt);

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(endDate);

            return calendar;

        } catch (ParseException e) {
            return null;
        }
    }

    public static int getAge(Calendar dob) {

        Calendar today = Calendar.getInstance();

        // A date of birth later than the current instant is rejected with an exception instead of
        // producing a negative age.
        if (dob.after(today)) {
            throw new IllegalArgumentException("You don't exist yet");
        }

        int todayYear = today.get(Calendar.YEAR);


        int dobYear = dob.get(Calendar.YEAR);

        int todyaDayYear = today.get(Calendar.DAY_OF_YEAR);
        int dobDayYear = dob.get(Calendar.DAY_OF_YEAR);


        int todayMonth = today.get(Calendar.MONTH);
        int dobMonth = dob.get(Calendar.MONTH);


        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int dobDay = dob.get(Calendar.DAY_OF_MONTH);

        // Starts from the difference in years and takes one off when the conditions below hold.
        // For example, born 20 June 2000 with today 10 March 2024 gives 24; June (5) is later than
        // March (2), so the result is 23.
        int age = todayYear - dobYear;
        if (dobDayYear - todyaDayYear > 3 || dobMonth > todayMonth) {
            age--;
        } else if (dobMonth == todayMonth && dobDay > todayDay) {
            age--;
        }
        return age;
    }

    public static String formateDate(String date, String patternIn, String patternOut) {
        try {
            // Any failure returns null, including null text, an invalid pattern or text that does
            // not match patternIn. For example, "2020-03-05" read with "yyyy-MM-dd" and written
            // with "dd/MM/yyyy" gives "05/03/2020". Both patterns use the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternIn);

            java.util.Date date1 = simpleDateFormat.parse(date);

            simpleDateFormat = new SimpleDateFormat(patternOut);

            Date endDate = new java.util.Date(date1.getTime());

            return simpleDateFormat.format(endDate);

        } catch (Exception e) {
            return null;
        }
    }
}
