// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Source of the {@code value} handed to a result callback. */
public class ResultSource {
    public Object value;
}
