/*
 * Defines the history table, which stores one row per test result. Each row has an
 * auto-incrementing id plus text columns for the test time, type, mode, name, KPI summary and KPI
 * detail.
 */
package unnamed;

public class HistoryTable
  extends Table
{
  public HistoryTable()
  {
    addColumn(new Column("id", Long.class).setPrimary(true).setAutoIncrement(true));
    addColumn(new Column("testTime", String.class));
    addColumn(new Column("testType", String.class));
    addColumn(new Column("testMode", String.class));
    addColumn(new Column("name", String.class));
    addColumn(new Column("kpis", String.class));
    addColumn(new Column("kpis_detail", String.class));
  }
  
  @Override
  public String getTableName()
  {
    return "history";
  }
}
