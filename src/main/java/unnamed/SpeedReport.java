/*
 * Payload for message code 10: a result code plus SpeedMeter's average rate.
 */
package unnamed;

import java.io.Serializable;

public class SpeedReport implements Serializable {
    public int code;
    public float speed;
}
