/*
 * Inserts one HistoryRecord as a row of the history table. It runs on the DatabaseManager's
 * executor and reads the database that the open task stored there earlier. call() returns the row
 * id from SQLiteDatabase.insert, which is -1 when the insert fails.
 */
package unnamed;

import android.content.ContentValues;

import java.util.concurrent.Callable;

final class InsertResultTask implements Callable {
    private final HistoryRecord record;
    private DatabaseManager manager;

    InsertResultTask(DatabaseManager manager, HistoryRecord record) {
        this.manager = manager;
        this.record = record;
    }

    public final Object call() {
        ContentValues values = new ContentValues();
        values.put("testTime", this.record.getTestTime());
        values.put("testType", this.record.getTestType());
        values.put("testMode", this.record.getTestMode());
        values.put("name", this.record.getName());
        values.put("kpis", this.record.getKpis());
        values.put("kpis_detail", this.record.getKpisDetail());
        return manager.database.insert("history", null, values);
    }
}
