/*
 * Pop-up menu of five items inflated from its own layout and centered horizontally on its anchor.
 * The order in which the items are built fixes their place in the base menu's list and so the
 * D-pad cycle order; in edit mode no items are made.
 */
package cn.com.dormetra.widget.menuView;

import android.content.Context;
import android.util.AttributeSet;

import com.telvilix.mhapp.R;

//巡视控制下的弹出式菜单
public class MxConfControlInspectMenuView extends MxMenuView {
    public MxMenuItem menu5s;
    public MxMenuItem menu10s;
    public MxMenuItem menu30s;
    public MxMenuItem menuManually;
    public MxMenuItem menuExit;

    public MxConfControlInspectMenuView(Context context, AttributeSet attrs) {
        super(R.layout.mx_conf_control_inspect_popmenu, context, attrs);

        if (isInEditMode()) {
            return;
        }

        //让弹出式菜单居中对齐
        setAlignCenterX(true);

        menu5s = new MxMenuItem(R.id.layoutMenuContainer5s);
        menu10s = new MxMenuItem(R.id.layoutMenuContainer10s);
        menu30s = new MxMenuItem(R.id.layoutMenuContainer30s);
        menuManually = new MxMenuItem(R.id.layoutMenuContainerManually);
        menuExit = new MxMenuItem(R.id.layoutMenuContainerExit);

    }


}
