package unnamed;

/**
 * 抽象Test监听类
 */
public interface TaskListener {

    /** 任务开始 */
    void onStart(TaskParam param);

    /** 任务执行过程 */
    void onProgressing(TaskProgress progress);

    /** 任务结束 */
    void onEnd(TaskResult result);

}
