// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Target of an event. */
public interface EventTarget {
}
