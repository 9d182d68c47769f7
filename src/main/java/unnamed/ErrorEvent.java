/*
 * Payload for message code 2, sent by SurfacePlayer.sendFailure.
 */
package unnamed;

import java.io.Serializable;

public class ErrorEvent implements Serializable {
    public int code;
    public String message;
}
