package app.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** True when both times, in seconds, fall on the same day in the local zone. */
    public static boolean isSameDay(long secA, long secB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(secA * 1000);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(secB * 1000);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole days between two times in milliseconds, whichever is later. */
    public static long daysBetween(long timeA, long timeB) {
        return Math.abs(timeA - timeB) / DAY_MS;
    }

    public static String formatDate(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
