// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Source of an int value ({@code value}), guarded by {@code lock}. */
public class IntValueSource {
    public Object lock;
    public int value;
}
