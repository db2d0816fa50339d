package builders;

/**
 * String building shorthand used by the editor.
 */
public final class StringBuilders {

    /**
     * Appends each part to sb, which may already hold text, and returns the whole text.
     */
    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
