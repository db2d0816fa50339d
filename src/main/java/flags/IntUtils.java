package flags;

/**
 * Edit state shorthand used by the editor.
 */
public final class IntUtils {

    /**
     * The 0-based index of a 1-based edit state: state 4 (saved, then changed) gives 3.
     */
    public static int getFlag(int state) {
        return state - 1;
    }
}
