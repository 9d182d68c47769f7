/*
 * Copies the fields it needs from a TaskResult at construction and offers only getters, so a
 * record never changes after it is built.
 */
package unnamed;

/**
 * One row of the history table, taken from a finished test's result.
 */
public class HistoryRecord
{
  private String testTime;
  private String testType;
  private String testMode;
  private String name;
  private String kpis;
  private String kpisDetail;

  public HistoryRecord(TaskResult result)
  {
    this.testTime = result.getStartTime();
    this.testType = TaskTypes.getTypeLabel(result.getTaskType());
    // The mode is fixed to "自动" for every record, while name and the two KPI fields come from the
    // result's error hint, message and description.
    this.testMode = "自动";
    this.name = result.getErrorHint();
    this.kpis = result.getErrorMessageOrEmpty();
    this.kpisDetail = result.getErrorDescription();
  }

  public String getTestTime()
  {
    return this.testTime;
  }

  public String getTestType()
  {
    return this.testType;
  }

  public String getTestMode()
  {
    return this.testMode;
  }

  public String getName()
  {
    return this.name;
  }

  public String getKpis()
  {
    return this.kpis;
  }

  public String getKpisDetail()
  {
    return this.kpisDetail;
  }
}
