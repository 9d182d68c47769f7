/*
 * Serializable progress value with a byte count that starts at zero.
 */
package unnamed;

import java.io.Serializable;

/**
 * TaskProgress类
 */
public class TaskProgress implements Serializable {
    private long bytesTransferred = 0;

}
