/*
 * Formats a Calendar with a SimpleDateFormat built on each call. When no calendar is given it uses
 * the current time, and when no pattern is given it uses a fixed pattern.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DateFormatter
{
	public static String formatNow()
	{
        Calendar calendar = Calendar.getInstance();
        return formatDate(calendar, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(Calendar calendar, String format)
	{
		if(null == calendar)
		{
			calendar = Calendar.getInstance();
		}
		
		// A null or empty pattern falls back to a year-month-day and time pattern that uses
		// Chinese unit characters.
		if(null== format || format.equals(""))
		{
			format = "yyyy年MM月dd日 HH:mm:ss";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
	}
}
