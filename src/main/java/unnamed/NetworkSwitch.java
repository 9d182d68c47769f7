/*
 * Records one network-type change: when it was noted, plus the type codes it changed from and to.
 */
package unnamed;

public class NetworkSwitch
{
	public String timestamp;
  public int fromNetwork;
  public int toNetwork;

  public NetworkSwitch(TaskExecutor executor) {
  }
}
