/*
 * Lets a timer report the remaining time and trigger a start; TaskScheduler implements both
 * methods.
 */
package unnamed;

public interface TimeListener {

	void updateLeftTime(long leftTime);

	void start();
}
