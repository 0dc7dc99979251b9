/*
 * Binds each Menu entry to a row inflated from listview_menu_item, showing its icon and title. The
 * ListView asks getCount for the number of rows, then calls getView for each position it shows,
 * passing back an old row to reuse when it has one.
 */
package gk2a.suds.Adpate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gk2a.suds.Adpate.obj.Menu;
import gk2a.suds.R;

import java.util.List;

/**
 * Rows of the menu screens: the entry's icon and title. The list is the caller's own, so entries
 * it adds show after notifyDataSetChanged.
 */
public class MenuListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference rather than copied, so the row count and rows always follow the caller's
     * current list.
     */
    private final List<Menu> menuList;

    public MenuListViewAdapter(Context context, List<Menu> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its views; only the icon and title are overwritten below.
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_menu_item, parent, false);
        }
        Menu menu = menuList.get(position);
        ((ImageView) convertView.findViewById(R.id.menuIcon)).setImageResource(menu.getIcon());
        ((TextView) convertView.findViewById(R.id.menuTitle)).setText(menu.getTitle());
        return convertView;
    }
}
