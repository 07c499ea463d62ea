/*
 * Computes a user's age in whole years from a birth date string split on '/' into day, month and
 * year, measured against the device's current date.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ralvefen.kidneyfoundation.database.User;

public class GetAge {
    public static int getAgeFromDOB(Context context, User user) {
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException. The context argument is not read.
        String[] dateOfBirth = user.getBirth_date().split("/");

        int year = Integer.valueOf(dateOfBirth[2]) ;
        int month = Integer.valueOf(dateOfBirth[1]);
        int date = Integer.valueOf(dateOfBirth[0]);

        return calculateMyAge(year, month, date);
    }


    private static int calculateMyAge(int year, int month, int date) {
        // month is 1-based, GregorianCalendar expects 0-based months
        GregorianCalendar birthDate = new GregorianCalendar(year, month - 1, date);
        GregorianCalendar today = new GregorianCalendar();
        int years = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        // A birthday not yet reached this year subtracts one year: a birth month of 6 against a
        // current month of 4 gives years - 1, and so does the same month with a birth day of 20
        // against day 10.
        boolean beforeMonth =  birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH);
        boolean beforeDay =  (birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                && (birthDate.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH));
        if (beforeMonth || beforeDay) {
            return years - 1;
        } else {
            return years;
        }
    }
}
