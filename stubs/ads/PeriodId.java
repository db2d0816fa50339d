// Stand-in for a piece of the ads SDK's internals.
package ads;

/** Identifies a media period. */
public interface PeriodId {
}
