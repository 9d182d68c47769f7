package unnamed;

/**
 * Creates a task from its spec, then starts and stops it.
 */
public abstract interface TaskLifecycle
{
  public abstract Task create(Task.TaskSpec taskSpec);

  public abstract void start(Task task);

  public abstract void stop(Task task);
}
