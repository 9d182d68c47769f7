/*
 * Holds one constant array of two floats, with no logic.
 */
package unnamed;

/**
 * Lowest router firmware with the WiFi timer: {major, number after "T"}, i.e. "xxxxx2.0T5".
 */
public class VersionLimits {
	public static final float[] limits = {2.0f, 5.0f};
}
