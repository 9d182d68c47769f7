/*
 * Contract for a unit of work that is started by execute, read by getResult and stopped by cancel.
 */
package unnamed;

/**
 * execute produces the result that getResult returns afterwards.
 */
public interface Task {

    void execute();

    /**
     * BaseTask stores the cause as cancelCode and passes it to onCancelled.
     */
    void cancel(int cause);

    TaskResult getResult();


}
