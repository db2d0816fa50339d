// Stand-in for a piece of the ads SDK's internals.
package ads;

/** A media period. */
public interface Period {
}
