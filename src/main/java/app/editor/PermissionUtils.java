/*
 * Storage permission helpers: constant arrays for the write-storage permission and its group name,
 * a check that every permission in an array is granted, and a list adapter that shows each
 * permission label beside an icon from a parallel list.
 */
package app.editor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.soldavo.android.texteditor.R;

import java.util.ArrayList;

public class PermissionUtils {

    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] storagePermissionGroups = new String[]{
            "android.permission-group.STORAGE"
    };

    /**
     * Checks if the app has permissions.
     *
     * @param context Context Android
     * @param permissions permissions
     * @return true if all permissions are granted
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true because
        // the loop never runs. checkSelfPermission needs API 23 or higher.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionAdapter extends ArrayAdapter<String> {

        public Context context;

        public static class ViewHolder {
            public ImageView icon;
            public TextView text;
        }

        /**
         * items and icons are parallel lists: the icon at a position belongs to the label at the
         * same position, so icons must hold at least as many entries as items.
         */
        public final ArrayList<String> items;
        public final ArrayList<Drawable> icons;

        public PermissionAdapter(Context context, int resourceId, ArrayList<String> items, ArrayList<Drawable> icons, ExternalSettingsClickListener clickListener) {
            super(context, resourceId, items);
            this.context = context;
            this.items = items;
            this.icons = icons;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(context);
            // A row is inflated only when no recycled view is offered; its ViewHolder is stored as
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                view = inflater.inflate(R.layout.permission_item, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.permission_item_icon);
                holder.text = view.findViewById(R.id.permission_item_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(items.get(position));
            holder.icon.setImageDrawable(icons.get(position));

            return view;
        }
    }
}
