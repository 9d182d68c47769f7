/*
 * Plain data holder with public fields and no logic. Unset ints stay 0 and strings stay null, and
 * being Serializable lets it travel whole as a message payload.
 */
package unnamed;

import java.io.Serializable;

/**
 * Payload of message 3, sent when the stream is prepared: its duration and, from the metadata,
 * size, frame rate, data rate (x1000), quality, title and media url.
 */
public class PreQosInfo implements Serializable {
    public int duration;
    public int width;
    public int height;
    public int frameRate;
    public int dataRate;
    public int quality;
    public String title;
    public String url;
}
