/*
 * Payload for message code 7, filled from SpeedMeter by sendPlaybackStats.
 */
package unnamed;

import java.io.Serializable;

public class PlaybackStats implements Serializable {
    public int time;
    public int bytes;
    public int bufferTime;
    public int currentSpeed;
    public float speed;
    public int bufferCount;
}
