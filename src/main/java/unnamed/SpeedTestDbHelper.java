/*
 * SQLiteOpenHelper calls onCreate when the database is new and onUpgrade when its stored version
 * is lower than config.getVersion(). Table definitions come only from the config, so an existing
 * database gets a changed table set only through a version raise.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database named in the DatabaseConfig and creates its tables; an older version's
 * tables are dropped and made anew.
 */
public class SpeedTestDbHelper extends SQLiteOpenHelper
{
  private DatabaseConfig config;

  public SpeedTestDbHelper(Context context, DatabaseConfig config)
  {
    super(context, config.getName(), null, config.getVersion());
    this.config = config;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    for (Object table : this.config.getTables())
      db.execSQL(((Table) table).getCreateSql());
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // The upgrade keeps no data: every configured table is dropped, whatever oldVersion and
    // newVersion are.
    for (Object table : this.config.getTables())
      db.execSQL("DROP TABLE IF EXISTS " + ((Table) table).getTableName());
    onCreate(db);
  }
}
