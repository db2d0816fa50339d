/*
 * A ViewGroup that places only its first child, centred, and sizes itself from that child. With no
 * visible child it sizes itself from getAdSize instead. Every getter and setter throws
 * NullPointerException through throw null, so the measure path catches that and falls back to the
 * suggested minimums. The class is final and its constructor protected, so code outside this
 * package builds it only through reflection.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import logging.AdsLog;

/**
 * Centers its first child. The accessors all throw NullPointerException.
 */
public final class BaseAdView extends ViewGroup {

    protected BaseAdView(Context context) {
        super(context);
    }

    @RecentlyNonNull
    public AdListener getAdListener() {
        throw null;
    }

    @RecentlyNullable
    public AdSize getAdSize() {
        throw null;
    }

    @RecentlyNonNull
    public String getAdUnitId() {
        throw null;
    }

    public void setAdListener(@RecentlyNonNull AdListener adListener) {
        throw null;
    }

    public void setAdSize(@RecentlyNonNull AdSize adSize) {
        throw null;
    }

    public void setAdUnitId(@RecentlyNonNull String adUnitId) {
        throw null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children after the first are never measured or placed.
        View view = getChildAt(0);
        if (view != null && view.getVisibility() != GONE) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Integer halving of the spare space. A 320 px parent and a 300 px child give left 10,
            // and odd gaps floor.
            int childLeft = (r - l - width) / 2;
            // For example, a 101 px tall frame with a 50 px child gives top 25, since (101 - 50) /
            // 2 floors.
            int childTop = (b - t - height) / 2;
            // Coordinates are relative to this view, so l, t, r and b matter only as differences.
            view.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getChildAt(0);

        // With no visible child, size comes from getAdSize. Its NullPointerException is caught and
        // leaves width and height at 0, so only the suggested minimums apply.
        if (child == null || child.getVisibility() == GONE) {
            AdSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdsLog.error(
                        "Unable to retrieve ad size.", e);
                adSize = null;
            }
            // Because getAdSize always throws, this stays null and width and height stay 0.
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            }
        } else {
            // The child gets the parent's own specs unchanged.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // With a 300×50 child, a 320 EXACTLY width and a 100 AT_MOST height, the result is 320 by
        // 50; with no visible child and UNSPECIFIED specs, it is the minimums, 0 by 0 for a bare
        // frame.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize caps the wanted size under AT_MOST and replaces it under EXACTLY.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec),
                View.resolveSize(height, heightMeasureSpec));
    }
}
