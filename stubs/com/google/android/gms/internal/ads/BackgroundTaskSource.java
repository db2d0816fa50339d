// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Source of a task that runs on the background executor. */
public interface BackgroundTaskSource {
}
