/*
 * Builds the rows of the main menu popup. Each row reuses a view holder cached in the row's tag
 * and shows the string whose resource id sits at that position in items. The id then decides
 * whether the row shows an icon or a checkbox. Word wrap is the only row with a checkbox, and it
 * is checked from the stored preference.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dev.soldavo.android.texteditor.R;
import dev.soldavo.android.texteditor.ui.MainActivity;

public class MenuAdapter extends ArrayAdapter<Integer> {
    public final MainActivity activity;
    /**
     * String resource ids read by getView. This is the items2 array, separate from items1, which
     * goes to the ArrayAdapter superclass and sets the row count. Every position below items1's
     * length must therefore be valid in this array.
     */
    public final Integer[] items;

    public MenuAdapter(final MainActivity mainActivity, final Context context, final int listItemId, final Integer[] items1, final Integer[] items2) {
        super(context, listItemId, items1);
        activity = mainActivity;
        items = items2;
    }

    /**
     * Holds the three child views of one row, so findViewById runs once per inflated row instead
     * of on every bind.
     */
    public class MenuItemViewHolder {
        public final TextView text;
        public final CheckBox check;
        public final ImageView icon;

        public MenuItemViewHolder(final View v) {
            text = v.findViewById(R.id.main_menu_item_text);
            check = v.findViewById(R.id.main_menu_item_check);
            icon = v.findViewById(R.id.main_menu_item_icon);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        final View newView;
        if (convertView == null) {
            // inflate the layout
            final LayoutInflater inflater = LayoutInflater.from(activity.context);
            // attachToRoot is false because the list adds the returned row to the parent itself.
            convertView = inflater.inflate(R.layout.main_menu_item_view, parent, false);
            holder = new MenuItemViewHolder(convertView);
            // The tag lets the else branch recover the holder when this row comes back as a
            // recycled convertView.
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }
        newView = convertView;
        final int titleId = items[position];
        holder.text.setText(activity.context.getString(titleId));

        // Each case sets the visibility of both the checkbox and the icon, because a recycled row
        // may still show the other control from its previous item. An id with no case keeps
        // whatever the recycled row last showed.
        switch (titleId) {
            case R.string.settings:
                holder.check.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_settings);
                break;
            case R.string.word_wrap:
                holder.check.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.INVISIBLE);
                // The check state is read from preferenceStore each time the row is bound. It
                // therefore shows the value that MenuItemClickListener last wrote.
                holder.check.setChecked(activity.preferenceStore.isShowWordWrap());
                break;
            case R.string.search:
                holder.check.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_find_replace);
                break;
            case R.string.donate:
                holder.check.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_donate);
                break;
            case R.string.rename:
                holder.check.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_rename);
                break;
            case R.string.save_as:
                holder.check.setVisibility(View.INVISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ic_save_as_file);
                break;
        }
        return newView;
    }
}
