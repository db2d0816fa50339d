// Stand-in for AndroidX AppCompat's ListPopupWindow: a list in a PopupWindow, dropped down from an anchor.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * List popup, shown below its anchor view with the drop-down gravity; item clicks go to the
 * item click listener.
 */
public class ListPopupWindow {
    private final PopupWindow popup;
    private final ListView list;
    private View anchorView;
    private int dropDownGravity = Gravity.NO_GRAVITY;
    private AdapterView.OnItemClickListener itemClickListener;

    public ListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        popup = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        list = new ListView(context);
        popup.setContentView(list);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setModal(boolean modal) {
        popup.setFocusable(modal);
    }

    public void setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
    }

    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    public void setDropDownGravity(int gravity) {
        dropDownGravity = gravity;
    }

    public void setContentWidth(int width) {
        // Sets the width as given, while AndroidX adds the popup background's padding to it.
        popup.setWidth(width);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show() {
        list.setOnItemClickListener(itemClickListener);
        popup.showAsDropDown(anchorView, 0, 0, dropDownGravity);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /**
     * Gives the list even before show or after dismiss, unlike AndroidX, which returns null then.
     */
    public ListView getListView() {
        return list;
    }
}
