/*
 * Static helpers for the current date, date-to-text conversion with a fixed set of patterns,
 * conversion of year-first and day-first date strings, ordinal day suffixes, drawable comparison
 * and reading a stream into a String. The two custom-format methods share the same four-pattern
 * switch and return null for any other pattern. The Date-based changeDateFormate and both
 * sevaDateFormate variants build their output from a Calendar whose year, month and day come from
 * the input.
 */
package com.renrano.saiapplication.utilities;

import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContentAppUtils {

    public static java.util.Date getCurrentDate() {

        java.util.Date date = new java.util.Date();
        return date;
    }

    /**
     * This method returns current date in custom format
     *
     * @param formatIn
     * @return
     */

    public static String getCurrentDateInCustomFormat(String formatIn) {

        SimpleDateFormat dateFormat = null;

        String dateformated = null;

        // Only the four listed patterns are accepted. Any other string leaves dateFormat null, so
        // the NullPointerException below is caught and null is returned. A null formatIn throws
        // from the switch itself, outside the try.
        switch (formatIn) {
            case "yyyy-MM-dd": {

                dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                break;
            }

            case "dd-MMM-yyyy": {

                dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

                break;
            }
            case "MMM dd": {

                dateFormat = new SimpleDateFormat("MMM dd");

                break;
            }

            case "E d MMM":{

                dateFormat = new SimpleDateFormat("E d MMM");

                break;
            }

        }

        try {
            dateformated = dateFormat.format(getCurrentDate().getTime());
        } catch (NullPointerException e) {

        }
        return dateformated;
    }

    /**
     * Uses the same four patterns and returns null in the same cases as
     * getCurrentDateInCustomFormat. A null date also reaches the caught NullPointerException and
     * gives null.
     */
    public static String getDateInCustomFormat(java.util.Date date, String formatIn) {

        SimpleDateFormat dateFormat = null;

        String dateformated = null;

        switch (formatIn) {
            case "yyyy-MM-dd": {

                dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                break;
            }

            case "dd-MMM-yyyy": {

                dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

                break;
            }
            case "MMM dd": {

                dateFormat = new SimpleDateFormat("MMM dd");

                break;
            }

            case "E d MMM":{

                dateFormat = new SimpleDateFormat("E d MMM");

                break;
            }

        }

        try {
            dateformated = dateFormat.format(date.getTime());
        } catch (NullPointerException e) {

        }
        return dateformated;
    }

    /**
     * This method compares two drawables
     *
     * @param left
     * @param right
     * @return
     */
    public static boolean isDrawablesEquals(Drawable left, Drawable right) {
        // Two drawables count as equal when they share the same ConstantState instance, compared
        // by reference. A null argument throws.
        return left.getConstantState() == right.getConstantState();
    }

    public static String convertStreamToString(java.io.InputStream inputStream) {
        // InputStreamReader without a charset decodes with the platform default.
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, is followed by '\n', so any non-empty result
                // ends with a newline. The original line separators become '\n'.
                sb.append(line).append('\n');
            }
        } catch (java.io.IOException e) {
            // On a read error the text read so far is returned. The finally block closes the
            // stream in either case.
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String changeDateFormate(String date) {

        // Expects a "yyyy-MM-ddT..." value and uses only the part before T. For example,
        // "2020-03-05T10:30:00" gives "Mar 05, 2020" in the default locale.
        String dateSep[] = date.split("T");

        String date1[] = dateSep[0].split("-");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(date1[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(date1[1])-1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date1[2]));

        String dateSufix ="";

        if(date1[2].endsWith("1") && !date1[2].equalsIgnoreCase("11")){
            dateSufix = "st";
        }else if(date1[2].endsWith("2") && !date1[2].equalsIgnoreCase("12")){
            dateSufix = "nd";
        }else if(date1[2].endsWith("3") && !date1[2].equalsIgnoreCase("13")){
            dateSufix = "rd";
        }else{
            dateSufix = "th";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

        return simpleDateFormat.format(calendar.getTime());
    }


    public static String changeDateFormate(java.util.Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String dateSufix ="";

            // The suffix is chosen from the last digit unless the day is 11 to 13. For example, 22
            // gives 2 and "nd", 12 is forced to 0 and gets "th", and 30 gives "th".
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // 11th, 12th and 13th always take "th"
            switch (dayOfMonth >= 11 && dayOfMonth <= 13 ? 0 : dayOfMonth % 10) {
                case 1:
                    dateSufix = "st";
                    break;
                case 2:
                    dateSufix = "nd";
                    break;
                case 3:
                    dateSufix = "rd";
                    break;
                default:
                    dateSufix = "th";
                    break;
            }


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM d");

       String date_1 = simpleDateFormat.format(calendar.getTime());

        // The result looks like "Thu Mar 5th": weekday, month, day and suffix, with names in the
        // default locale.
        return date_1+dateSufix;
    }

    public static String sevaDateFormate(String date) {

        // Expects day-first "dd-MM-yyyy", e.g. "05-03-2020" gives "Thu Mar 5th". Fewer than three
        // parts or non-numeric parts throw.
        String dateSep[] = date.split("-");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateSep[0]));
        calendar.set(Calendar.MONTH,Integer.parseInt(dateSep[1])-1);
        calendar.set(Calendar.YEAR,Integer.parseInt(dateSep[2]));

        String dateSufix ="";

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // 11th, 12th and 13th always take "th"
        switch (dayOfMonth >= 11 && dayOfMonth <= 13 ? 0 : dayOfMonth % 10) {
            case 1:
                dateSufix = "st";
                break;
            case 2:
                dateSufix = "nd";
                break;
            case 3:
                dateSufix = "rd";
                break;
            default:
                dateSufix = "th";
                break;
        }


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM d");

        String date_1 = simpleDateFormat.format(calendar.getTime());

        return date_1+dateSufix;
    }

    public static String sevaDateFormate1(String date) {

        String dateSep[] = date.split("-");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateSep[0]));
        calendar.set(Calendar.MONTH,Integer.parseInt(dateSep[1])-1);
        calendar.set(Calendar.YEAR,Integer.parseInt(dateSep[2]));


        // "05-03-2020" gives "05-Mar-2020", with the month name in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        String date_1 = simpleDateFormat.format(calendar.getTime());

        return date_1;
    }


}
