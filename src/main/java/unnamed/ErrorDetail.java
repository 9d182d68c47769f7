/*
 * Payload for message code 101, sent by SurfacePlayer.sendError.
 */
package unnamed;

import java.io.Serializable;

public class ErrorDetail implements Serializable {
    public int type;
    public int stage;
    public int errorCode;
    public String message;
}
