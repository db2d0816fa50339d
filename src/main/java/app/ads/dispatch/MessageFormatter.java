/*
 * Concatenates prefix, taskCount, suffix and emptyCount in that order; length only sets the
 * builder's starting capacity.
 */
package app.ads.dispatch;

public final class MessageFormatter {

    public static String format(int length, String prefix, int taskCount, String suffix, int emptyCount) {
        return new StringBuilder(length)
                .append(prefix)
                .append(taskCount)
                .append(suffix)
                .append(emptyCount)
                .toString();
    }
}
