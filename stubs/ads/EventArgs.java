// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Arguments of an event. */
public interface EventArgs {
}
