/*
 * Every level method logs to logcat first and then hands the same message to write. write appends
 * a timestamped line only once initLogFile has chosen a file; until then, messages reach logcat
 * alone.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 测速日志：写到logcat，initLogFile之后同时追加到应用files目录下的日志文件。
 */
public class FileLogger {
    private static File logFile = null;

    public static void initLogFile(Context context, String fileName) {
        logFile = new File(context.getFilesDir(), fileName);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        write("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    public static void logThrowable(String tag, Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        error(tag, sw.toString());
    }

    /**
     * Synchronized so that lines from several threads do not interleave; the file is reopened in
     * append mode and closed again for each line.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null)
            return;
        try {
            FileWriter writer = new FileWriter(logFile, true);
            writer.write(TimeUtil.currentTimeString() + " " + level + "/" + tag + ": " + msg + "\n");
            writer.close();
        } catch (Exception e) {
            // A write failure is reported to logcat only and never reaches the caller.
            Log.e("FileLogger", "write log failed", e);
        }
    }
}
