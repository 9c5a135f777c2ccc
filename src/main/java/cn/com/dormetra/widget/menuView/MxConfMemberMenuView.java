/*
 * Pop-up menu of sixteen items inflated from its own layout. It never sets center alignment, so it
 * keeps the base menu's default placement: left-aligned with the anchor, below it or else above
 * it.
 */
package cn.com.dormetra.widget.menuView;

import android.content.Context;
import android.util.AttributeSet;

import com.telvilix.mhapp.R;

//成员列表操作弹出式菜单
public class MxConfMemberMenuView extends MxMenuView {
    public MxMenuItem menuTakeAttendance;
    public MxMenuItem menuTakeAttendanceCancel;
    public MxMenuItem menuMirrorControl;
    public MxMenuItem menuEnlarge;
    public MxMenuItem menuRemoteControl;
    public MxMenuItem menuShowInMain;
    public MxMenuItem menuUnmuteMic;     //mic
    public MxMenuItem menuUnmuteMicLocal;
    public MxMenuItem menuMuteMic;
    public MxMenuItem menuMuteMicLocal;
    public MxMenuItem menuLock;
    public MxMenuItem menuUnLock;
    public MxMenuItem menuSendToHdmi2;
    public MxMenuItem menuRestoreHdmi2;
    public MxMenuItem menuCall;
    public MxMenuItem menuHangup;

    public MxConfMemberMenuView(Context context, AttributeSet attrs) {
        super(R.layout.mx_conf_member_popmenu, context, attrs);

        if (isInEditMode()) {
            return;
        }

        // Items register in this order, which becomes the up and down cycle order. Both halves of
        // pairs such as mute and unmute or lock and unlock are built here, and which ones show is
        // left to setVisible calls on these public fields. Every id must exist in the layout or
        // the item's assertion fails.
        menuTakeAttendance = new MxMenuItem(R.id.layoutMenuContainerTakeAttendance);
        menuTakeAttendanceCancel = new MxMenuItem(R.id.layoutMenuContainerTakeAttendanceCancel);
        menuMirrorControl = new MxMenuItem(R.id.layoutMenuMirrorControl);
        menuEnlarge = new MxMenuItem(R.id.layoutMenuContainerEnlarge);
        menuRemoteControl = new MxMenuItem(R.id.layoutMenuContainerRemoteControl);
        menuShowInMain = new MxMenuItem(R.id.layoutMenuContainerShowInMain);
        menuUnmuteMic = new MxMenuItem(R.id.layoutMenuContainerUnmuteMic);
        menuUnmuteMicLocal = new MxMenuItem(R.id.layoutMenuContainerUnmutemicLocal);
        menuMuteMic = new MxMenuItem(R.id.layoutMenuContainerMuteMic);
        menuMuteMicLocal = new MxMenuItem(R.id.layoutMenuContainerMutemicLocal);
        menuLock = new MxMenuItem(R.id.layoutMenuContainerLock);
        menuUnLock = new MxMenuItem(R.id.layoutMenuContainerUnLock);
        menuSendToHdmi2 = new MxMenuItem(R.id.layoutMenuContainerSendToHdmi2);
        menuRestoreHdmi2 = new MxMenuItem(R.id.layoutMenuContainerRestoreHdmi2);
        menuCall = new MxMenuItem(R.id.layoutMenuContainerCall);
        menuHangup = new MxMenuItem(R.id.layoutMenuContainerHangup);

    }
}
