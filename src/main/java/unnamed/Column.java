/*
 * Builds one SQL column clause from a name, a Java type and two flags; the flag setters return
 * this, so a column can be declared in one chained expression.
 */
package unnamed;

/**
 * One column of a Table; Long and Integer columns are INTEGER, all others TEXT.
 */
public class Column
{
  private String name;
  private Class type;
  private boolean primary;
  private boolean autoIncrement;

  public Column(String name, Class type)
  {
    this.name = name;
    this.type = type;
  }

  public Column setPrimary(boolean primary)
  {
    this.primary = primary;
    return this;
  }

  public Column setAutoIncrement(boolean autoIncrement)
  {
    this.autoIncrement = autoIncrement;
    return this;
  }

  public String getDefinition()
  {
    // The type is compared by identity. Example: "id" with Long.class, primary and auto-increment
    // gives "id INTEGER PRIMARY KEY AUTOINCREMENT".
    String definition = this.name + ((this.type == Long.class || this.type == Integer.class) ? " INTEGER" : " TEXT");
    if (this.primary)
      definition += " PRIMARY KEY";
    if (this.autoIncrement)
      definition += " AUTOINCREMENT";
    return definition;
  }
}
