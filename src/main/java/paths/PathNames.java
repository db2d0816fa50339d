package paths;

/**
 * File name building used by the editor.
 */
public final class PathNames {

    /**
     * The path of prefix + suffix in folder, which must end with "/". Example: "/a/", "new", ".txt"
     * gives "/a/new.txt".
     */
    public static String join(String folder, String prefix, String suffix) {
        return folder + prefix + suffix;
    }
}
