/*
 * Pop-up menu of six items inflated from its own layout and centered horizontally on its anchor.
 * Each item registers with the base menu as it is built, so this order sets the D-pad cycle; in
 * edit mode the constructor stops before any item exists.
 */
package cn.com.dormetra.widget.menuView;

import android.content.Context;
import android.util.AttributeSet;

import com.telvilix.mhapp.R;

//轮询控制下的弹出式菜单
public class MxConfControlPollMenuView extends MxMenuView {
    public MxMenuItem menu10s;
    public MxMenuItem menu30s;
    public MxMenuItem menu1min;
    public MxMenuItem menu3min;
    public MxMenuItem menuManually;
    public MxMenuItem menuExit;

    public MxConfControlPollMenuView(Context context, AttributeSet attrs) {
        super(R.layout.mx_conf_control_poll_popmenu, context, attrs);

        if (isInEditMode()) {
            return;
        }

        //让弹出式菜单居中对齐
        setAlignCenterX(true);

        menu10s = new MxMenuItem(R.id.layoutMenuContainer10s);
        menu30s = new MxMenuItem(R.id.layoutMenuContainer30s);
        menu1min = new MxMenuItem(R.id.layoutMenuContainer1min);
        menu3min = new MxMenuItem(R.id.layoutMenuContainer3min);
        menuManually = new MxMenuItem(R.id.layoutMenuContainerManually);
        menuExit = new MxMenuItem(R.id.layoutMenuContainerExit);

    }


}
