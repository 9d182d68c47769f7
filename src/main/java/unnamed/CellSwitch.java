/*
 * Records one cell change, keeping only the time it was noted.
 */
package unnamed;

public class CellSwitch {

	public String timestamp;

	public CellSwitch(TaskExecutor executor) {
	}
}
