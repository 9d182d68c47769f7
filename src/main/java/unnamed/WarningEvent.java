/*
 * Payload for message code 6, sent by SurfacePlayer.sendWarning.
 */
package unnamed;

import java.io.Serializable;

public class WarningEvent implements Serializable {
    public int code;
    public String message;
}
