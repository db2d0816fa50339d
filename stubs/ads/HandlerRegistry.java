// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Registers message handlers. */
public interface HandlerRegistry {
    void register(Object target, String name, MessageHandler handler);
}
