// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Names a message handler ({@code name}) for a {@code target}. */
public class HandlerBinding {
    public Object target;
    public String name;
}
