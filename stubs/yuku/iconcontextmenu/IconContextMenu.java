// Stand-in for yuku IconContextMenu (yuku.iconcontextmenu.IconContextMenu), which no registry serves.
// Inflates the menu resource into a Menu, shows its visible items by title in an AlertDialog (with the
// title set), and calls the listener with the chosen MenuItem and the info object.
package yuku.iconcontextmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class IconContextMenu {

    private final Context context;
    private final Menu menu;
    private IconContextItemSelectedListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private CharSequence title;
    private Object info;

    public IconContextMenu(Context context, int menuId) {
        this.context = context;
        PopupMenu popupMenu = new PopupMenu(context, null);
        menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuId, menu);
    }

    public void setOnIconContextItemSelectedListener(IconContextItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public Menu getMenu() {
        return menu;
    }

    public void show() {
        final List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onIconContextItemSelected(items.get(which), info);
                    }
                })
                .setOnDismissListener(dismissListener)
                .show();
    }

    public interface IconContextItemSelectedListener {
        void onIconContextItemSelected(MenuItem item, Object info);
    }
}
