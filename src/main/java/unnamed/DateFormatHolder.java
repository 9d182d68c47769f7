/*
 * Gives each thread its own lazily created SimpleDateFormat for year-month-day dates, because one
 * SimpleDateFormat instance must not be shared across threads.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal
{
    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat createFormat()
    {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @SuppressLint("SimpleDateFormat")
    protected Object initialValue()
    {
        return createFormat();
    }
}
