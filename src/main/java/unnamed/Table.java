/*
 * Base for table definitions: subclasses name the table and add columns, and getCreateSql joins
 * them into one statement.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A database table: its name and columns; SpeedTestDbHelper creates it from getCreateSql.
 */
public abstract class Table
{
  private List<Column> columns = new ArrayList<Column>();

  public void addColumn(Column column)
  {
    this.columns.add(column);
  }

  public abstract String getTableName();

  public String getCreateSql()
  {
    // Columns appear in the order added. Example: table t with a INTEGER and b TEXT gives CREATE
    // TABLE t (a INTEGER, b TEXT).
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(getTableName()).append(" (");
    for (int i = 0; i < this.columns.size(); i++)
    {
      if (i > 0)
        sql.append(", ");
      sql.append(this.columns.get(i).getDefinition());
    }
    return sql.append(")").toString();
  }
}
