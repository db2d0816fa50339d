// Stand-in for a piece of the ads SDK's internals.
package com.google.android.gms.internal.ads;

/** Types of a report's entries. */
public enum ReportEntryType {
    TYPE_CREATIVE
}
