/*
 * Holds the intent action and extra names that the senders and receivers of test broadcasts share.
 */
package unnamed;

public class BroadcastActions {

	public static String TEST_RESULT_ACTION = "com.selvetec.android.action.testresult";
	public static String LEFT_TIME_ACTION = "com.selvetec.android.action.lefttime";
	public static String DATA_EXTRA = "Data";
}
