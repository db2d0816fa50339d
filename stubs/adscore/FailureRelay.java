// Stand-in for a piece of the ads SDK's internals.
package adscore;

/** Passes load failures on to {@code target}. */
public class FailureRelay {
    public Object target;
}
