// Stand-in for AndroidX AppCompat's ListPopupWindow: a list in a PopupWindow, dropped down from an anchor.
package m;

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
 * List popup: {@code o} sets the adapter, {@code s(boolean)} makes it modal, {@code r} sets its
 * width, {@code f()} shows it below the anchor {@code s} with gravity {@code p}, and item clicks
 * go to {@code t}.
 */
public class m0_2 {
    public final PopupWindow C;
    public View s;
    public int p = Gravity.NO_GRAVITY;
    public AdapterView.OnItemClickListener t;
    private final ListView list;

    public m0_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        C = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        list = new ListView(context);
        C.setContentView(list);
        C.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void o(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void s(boolean modal) {
        C.setFocusable(modal);
    }

    public void r(int width) {
        C.setWidth(width);
    }

    public void f() {
        list.setOnItemClickListener(t);
        C.showAsDropDown(s, 0, 0, p);
    }

    public void dismiss() {
        C.dismiss();
    }
}
