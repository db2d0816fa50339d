package objects;

/**
 * Null-safe comparisons used by the editor.
 */
public final class SafUtils {

    /**
     * True when both are null or a equals b.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
