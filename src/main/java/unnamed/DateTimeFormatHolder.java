/*
 * Gives each thread its own SimpleDateFormat for a date plus 24-hour time, created on that
 * thread's first get(), so threads do not share an instance.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal
{
    @SuppressLint("SimpleDateFormat")
    protected SimpleDateFormat createFormat()
    {
		// 这里设置时间显示的格式
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @SuppressLint("SimpleDateFormat")
    protected Object initialValue()
    {
        return createFormat();
    }
}
