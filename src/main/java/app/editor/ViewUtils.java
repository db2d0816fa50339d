/*
 * Static view helpers that resolve colors per API level, show or hide the soft keyboard from a
 * runnable posted to the view, measure the widest adapter row, pin a dialog to the bottom, enable
 * or disable nested layouts and move a view to a new parent. The dialog and layout helpers report
 * exceptions through ErrorLogger with this class's tag.
 */
package app.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import app.ads.ErrorLogger;

public class ViewUtils {
    public static final String TAG = ViewUtils.class.getSimpleName() + ":";

    /**
     * Get color compatible with API version
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        int color;
        // API 23 added the theme-aware getColor overload; older releases only have the deprecated
        // one, hence the suppression.
        if (Build.VERSION.SDK_INT >= 23) {
            color = context.getResources().getColor(id, context.getTheme());
        } else {
            color = context.getResources().getColor(id);
        }
        return color;
    }

    /**
     * Hide keyboard
     */
    public static void hideKeyboard(final Context context, final View focusedView) {
        // Runs on the view's UI thread after already queued messages; focusedView must be non-null
        // because post is called on it directly, while failures inside the runnable are ignored.
        focusedView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        imm.hideSoftInputFromInputMethod(focusedView.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Measures every row at its natural size with unspecified width and height specs and returns
     * the largest width, or 0 for an empty adapter.
     */
    public static int measureMaxItemWidth(Context context, ListAdapter adapter) {
        int maxWidth = 0;
        View view = null;
        FrameLayout fakeParent = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int previousType = 0;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // One row view is reused while the view type stays the same and dropped when it
            // changes, since getView may only recycle a view of matching type. For types 0, 0, 1
            // the first row is inflated, the second reuses it and the third starts from null.
            if (type != previousType) {
                view = null;
                previousType = type;
            }
            // A detached FrameLayout, made once, serves as parent so rows get layout params
            // without being attached anywhere.
            if (fakeParent == null) {
                fakeParent = new FrameLayout(context);
            }
            view = adapter.getView(i, view, fakeParent);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = view.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Set the dialog on the bottom
     */
    public static void setDialogOnBottom(AlertDialog dialog) {
        try {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Only gravity changes; the other attributes are written back as read.
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
            }
        } catch (Exception e) {
            ErrorLogger.logError(new StringBuilder(), TAG, "setDialogOnBottom: ", e, "exampledev_texteditor");
        }
    }

    /**
     * Enable or disable a layout and all its children
     */
    public static void setEnabledLayout(ViewGroup layout, boolean enabled) {
        if (layout == null) {
            return;
        }
        try {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                // Only LinearLayout and RelativeLayout children are walked recursively; any other
                // child, including other ViewGroups, is toggled itself with its own children left
                // as they are. The layout itself is toggled after its children.
                if (view instanceof LinearLayout) {
                    setEnabledLayout((LinearLayout) view, enabled);
                } else if (view instanceof RelativeLayout) {
                    setEnabledLayout((RelativeLayout) view, enabled);
                } else {
                    view.setEnabled(enabled);
                }
            }
            layout.setEnabled(enabled);
        } catch (Exception e) {
            ErrorLogger.logError(new StringBuilder(), TAG, "setEnabledLayout: ", e, "exampledev_texteditor");
        }
    }

    /**
     * Move the view from its current parent into the given parent.
     */
    public static void moveView(View view, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        ViewParent viewParent = view.getParent();
        // A view can have only one parent, so it is detached first; a null parent just removes it.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }

        if (parent != null) {
            // Index -1 appends the view as the last child.
            parent.addView(view, -1, layoutParams);
        }
    }

    /**
     * Show keyboard
     */
    public static void showKeyboard(final Context context, final View focusedView, boolean showDelay) {

        // With showDelay the request runs after 200 ms; otherwise it is still posted and runs once
        // queued UI work is done.
        focusedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(focusedView, 0);
                    }
                } catch (Exception ignored) {
                }
            }
        }, showDelay ? 200 : 0);
    }
}
