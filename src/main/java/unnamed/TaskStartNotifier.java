/*
 * Runnable that calls the task listener's onStart with the task's param, and does nothing when no
 * listener is set. Any exception thrown by the listener is logged under "BaseTask_StartHandle".
 * The byte constructor ignores its argument.
 */
package unnamed;

final class TaskStartNotifier
    implements Runnable
{

    private TaskStartNotifier(BaseTask baseTask)
    {
        task = baseTask;
    }

    TaskStartNotifier(BaseTask baseTask, byte b)
    {
        this(baseTask);
    }

    @Override
    public final void run()
    {
        try
        {
            if(this.task.listener != null)
                this.task.listener.onStart(task.param);
        }
        catch(Exception exception)
        {
            FileLogger.logThrowable("BaseTask_StartHandle", exception);
        }
    }

    private BaseTask task;
}
