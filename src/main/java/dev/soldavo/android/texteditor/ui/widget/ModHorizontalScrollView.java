/*
 * A HorizontalScrollView that reports scroll changes to one optional listener. It can also move to
 * an X offset without that report. notifyListener acts as a one-shot switch that onScrollChanged
 * resets to true each time.
 */
package dev.soldavo.android.texteditor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ModHorizontalScrollView extends HorizontalScrollView {
    public boolean notifyListener = true;

    public interface OnScrollChangedListener {
        void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY);
    }

    public OnScrollChangedListener scrollListener = null;
    public ModHorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Passing false mutes only the next onScrollChanged call, and the flag stays set until that
     * call happens, whatever scroll causes it.
     */
    public void setScrollXNoNotify(int scrollX, boolean notifyListener) {
        this.notifyListener = notifyListener;
        super.setScrollX(scrollX);
    }

    @Override public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null && notifyListener) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
        // The reset makes later scrolls, such as user drags, notify the listener again.
        notifyListener = true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        scrollListener = l;
    }
}
