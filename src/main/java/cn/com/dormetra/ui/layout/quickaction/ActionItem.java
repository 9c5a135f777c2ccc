/*
 * Holds one menu entry's id, title, icon and enabled flag. The no-argument constructor gives id -1
 * with no title or icon, and new entries start enabled.
 */
package cn.com.dormetra.ui.layout.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
    private int itemId;
    private Drawable icon;
    private String title;
    private boolean enabled;
    
    public ActionItem() {
        this(-1, null, null);
    }
    
    public ActionItem(int itemId, String title, Drawable icon) {
        this.itemId = -1;
        this.enabled = true;
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
    }
}
