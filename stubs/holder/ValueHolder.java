// Stand-in for a piece of the ads SDK's internals.
package holder;

/** Holds a {@code value} set after construction. */
public class ValueHolder {
    public Object value;

    public ValueHolder(int type) {
    }
}
