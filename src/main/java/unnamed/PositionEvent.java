/*
 * Payload for message code 8: the player's current position in milliseconds.
 */
package unnamed;

import java.io.Serializable;

public class PositionEvent implements Serializable {
    public int position;
}
