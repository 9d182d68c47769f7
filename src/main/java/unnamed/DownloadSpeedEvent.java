/*
 * Serializable carrier of one rate value; speed stays 0 until a sender sets it.
 */
package unnamed;

import java.io.Serializable;

/**
 * Payload of message 9, sent on completion with the average rate.
 */
public class DownloadSpeedEvent implements Serializable {
    public float speed;
}
