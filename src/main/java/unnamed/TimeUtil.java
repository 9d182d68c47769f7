/*
 * Formats millisecond times as text for display and for file names.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance from the
     * ThreadLocal. formatFileTime builds a new one on every call instead.
     */
    private static final ThreadLocal dateTimeFormat = new DateTimeFormatHolder();

    /** 当前时间，如"2015-06-01 12:30:00" */
    public static String currentTimeString() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDate(long time) {
        return ((SimpleDateFormat) dateTimeFormat.get()).format(new Date(time));
    }

    /** 文件名用的时间，如"20150601123000" */
    public static String formatFileTime(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
