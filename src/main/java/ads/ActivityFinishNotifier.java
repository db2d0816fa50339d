/*
 * Declares only a nested callback that a screen implements to learn its work cannot continue; it
 * holds no state and needs no call order.
 */
package ads;

/**
 * Holds the listener type for screens that are told when they can no longer go on.
 */
public interface ActivityFinishNotifier {

    /**
     * Told when the screen's job cannot go on.
     */
    interface ActivityFinishListener {
        void onFinishActivityNeeded();
    }
}
