// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

import java.util.Deque;

import adscore.ListenableResult;

/** Pending results, newest first. */
public class PendingResults {
    public Deque<ListenableResult> results;
}
