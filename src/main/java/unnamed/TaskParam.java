/*
 * Serializable base for task parameters, holding only a private finished flag that starts false.
 */
package unnamed;

import java.io.Serializable;

/**
 * 抽象TaskParam类
 */
public abstract class TaskParam implements Serializable {
    private boolean finished = false;
}
