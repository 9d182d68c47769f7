/*
 * Remembers the last integer it was given and says whether a new one differs.
 */
package unnamed;

public class LastValueTracker {
    private IntValueHolder holder;

    /**
     * Returns -1 until updateValue has been called once.
     */
    public int getLastValue() {
        return this.holder != null ? this.holder.value : -1;
    }

    /**
     * The first call only records the value. Later calls return true when the value changes.
     */
    public boolean updateValue(int newValue) {
        boolean ch = false;
        if (this.holder != null) {
            if (this.holder.value != newValue) {
                ch = true;
            }
            this.holder.value = newValue;
        } else {
            this.holder = new IntValueHolder();
            this.holder.value = newValue;
        }
        return ch;
    }
}
