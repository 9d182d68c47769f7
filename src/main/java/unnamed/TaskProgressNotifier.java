/*
 * Runnable that passes a progress update to the task listener's onProgressing. It does nothing
 * when the progress or the listener is null. Any exception thrown by the listener is logged under
 * "BaseTask_ProgressUpdateHandle" and does not escape run.
 */
package unnamed;

final class TaskProgressNotifier
    implements Runnable
{

    TaskProgressNotifier(BaseTask baseTask, TaskProgress taskProgress)
    {
        task = baseTask;
        progress =taskProgress;
    }

    @Override
    public final void run()
    {
        if(this.progress != null) {
            try {
                if (this.task.listener != null)
                this.task.listener.onProgressing(progress);
            } catch (Exception exception) {
                FileLogger.logThrowable("BaseTask_ProgressUpdateHandle", exception);
            }
        }
    }

    private TaskProgress progress;
    private BaseTask task;
}
