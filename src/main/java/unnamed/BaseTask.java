/*
 * Runs a task on the calling thread and reports its lifecycle on the main thread: execute posts a
 * start notifier, calls createResult with the stored parameter, keeps what it returns and posts an
 * end notifier carrying it. Subclasses override createResult to do the work, call postProgress for
 * progress, and override onCancelled, which cancel calls after recording the flag and code.
 * Exceptions from execute are logged, not thrown.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 抽象测试类
 */
public abstract class BaseTask implements Task {

    protected boolean cancelled = false;
    protected int cancelCode = 0;
    protected TaskParam param = null;
    protected TaskResult result = null;
    protected TaskListener listener;

    /**
     * Shared by every task, so start, progress and end notifiers from any thread all run on the
     * main looper in the order they were posted.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseTask(TaskParam param) {
        this.param = param;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected void onCancelled(int cancelCode) {
    }

    @Override
    public TaskResult getResult() {
        return result;
    }

    public TaskResult createResult(TaskParam param) {
        return null;
    }

    @Override
    public void cancel(int code) {
        cancelled = true;
        cancelCode = code;
        FileLogger.info("BaseTask", "do_cancel code=" + code);
        onCancelled(code);
    }

    protected final void postProgress(TaskProgress progress) {
        // 始终在主线程post progress
        mainHandler.post(new TaskProgressNotifier(this, progress));
    }

    @Override
    public void execute() {
        try {
            FileLogger.info("BaseTask", "call start");
            // 广播
            mainHandler.post(new TaskStartNotifier(this, (byte) 0));

            // run
            this.result = createResult(param);
            // 广播
            mainHandler.post(new TaskEndNotifier(this, result));

            FileLogger.info("BaseTask", "call end:" + result.getErrorCode() + result.getErrorMessage());
        } catch (Exception e) {
            FileLogger.logThrowable("BaseTask_call", e);
        }
    }
}
