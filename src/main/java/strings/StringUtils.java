package strings;

/**
 * String shorthand used by the editor.
 */
public final class StringUtils {

    /**
     * Plain concatenation of a and b.
     */
    public static String concat(String a, String b) {
        return a + b;
    }
}
