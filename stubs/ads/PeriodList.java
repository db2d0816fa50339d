// Stand-in for a piece of the ads SDK's internals.
package ads;

/** List of media periods. */
public interface PeriodList {
    Object get(int index);
}
