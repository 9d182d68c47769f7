/*
 * Runnable that passes a task's result to its listener's onEnd, and does nothing when no listener
 * is set. Any exception thrown by the listener is logged under "BaseTask_EndHandle" and does not
 * escape run.
 */
package unnamed;

final class TaskEndNotifier
    implements Runnable
{

    TaskEndNotifier(BaseTask baseTask, TaskResult taskResult)
    {
        task = baseTask;
        result = taskResult;
    }

    @Override
    public final void run()
    {
        try
        {
            if(this.task.listener != null)
                this.task.listener.onEnd(result);
        }
        catch(Exception exception)
        {
            FileLogger.logThrowable("BaseTask_EndHandle", exception);
        }
    }

    private TaskResult result;
    private BaseTask task;
}
