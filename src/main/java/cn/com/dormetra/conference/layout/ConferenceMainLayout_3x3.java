/*
 * Builds a grid of member views in code instead of reading fixed slots from a layout: initViews
 * adds rowCount rows to the root LinearLayout, each split into columnCount equal cells. Each cell
 * is a FrameLayout holding a background ImageView and, drawn over it, a focusable MHMemberView,
 * which is stored in a nine-slot array in row-major order. Divider drawables are chosen per cell
 * so lines appear only between cells. getStreamLevel gives every view the same level, lowered on
 * TV once either grid dimension exceeds 2.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dormetra.util.DensityUtil;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

/**
 * 布局组件：网格布局，最多3x3共9个成员视图。
 * <p>
 * 支持横纵成员窗口的个数可以根据具体情况选择呈现<br/>
 */
public class ConferenceMainLayout_3x3 extends ConferenceMainLayout {
    /**
     * Shown in each cell's background image only when no user is logged in.
     */
    Bitmap defaultBitmap;
    MHMemberView[]   memberViews;
    /**
     * Read by initViews and getStreamLevel. rowCount * columnCount must not exceed 9, the array
     * length, or initViews throws ArrayIndexOutOfBoundsException; with either at 0 no cells are
     * built.
     */
    int rowCount;
    int   columnCount;

    public ConferenceMainLayout_3x3() {}

    @Override
    public int getLayoutResId() {
        return R.layout.conf_main_layout_3x3;
    }

    @Override
    public void initViews(View rootView) {
        // The root of conf_main_layout_3x3 must be a LinearLayout or this cast throws
        // ClassCastException.
        LinearLayout group = (LinearLayout) contentView; // 主容器

        // Nine slots whatever the grid size; slots past rowCount * columnCount stay null and
        // getMemberViews returns them as null.
        memberViews = new MHMemberView[9]; // 定长为9

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            // Height 0 with weight 1 gives every row an equal share of the group's height, with
            // 6dp above and below each row.
            LinearLayout.LayoutParams    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);
            // Views are created with the fragment's activity as context, so mainFragment must be
            // set and attached before initViews runs.
            LinearLayout     rowView = new LinearLayout(mainFragment.getActivity(), null);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams.setMargins(DensityUtil.dip2px(0F),
                    DensityUtil.dip2px(6F),
                    DensityUtil.dip2px(0F),
                    DensityUtil.dip2px(6F));
            group.addView(rowView, layoutParams);

            for (int item = 0; item < columnCount; item++) {
                // Width 0 with weight 1 splits each row equally among its cells, with 10dp on the
                // left and right of each.
                LinearLayout.LayoutParams    param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                param.setMargins(DensityUtil.dip2px(10F),
                        DensityUtil.dip2px(0F),
                        DensityUtil.dip2px(10F),
                        DensityUtil.dip2px(0F));
                FrameLayout itemLayout = new FrameLayout(mainFragment.getActivity(), null);
                // Cells not in the last row get a bottom line, cells not in the last column a
                // right line, and the bottom-right cell none. In a 2x2 grid: (0,0) bottom and
                // right, (0,1) bottom, (1,0) right, (1,1) nothing.
                if (rowIndex == rowCount - 1) {
                    if (item == columnCount - 1) {
                        itemLayout.setBackgroundResource(0);
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.shape_bg_line_right);
                    }
                } else {
                    if (item == columnCount - 1) {
                        itemLayout.setBackgroundResource(R.drawable.shape_bg_line_bottom);
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.shape_bg_line_bottom_right);
                    }
                }
                rowView.addView(itemLayout, param);

                ImageView v = new ImageView(mainFragment.getActivity(), null);

                // The ImageView starts without a drawable, so when a user is logged in and no
                // configured background bitmap is available, the cell background stays empty.
                if(MHAppRuntimeInfo.isLoggedIn()) {
                    // 使用空间设置的本地背景图片  如果空间未设置 则不赋值使用代码指定的背景
                    if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim())) {
                        // 如果空间设置的图片存在 则使用其赋值
                        if(null != MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()) {
                            v.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                        }
                    }
                } else {
                    v.setImageDrawable(new BitmapDrawable(defaultBitmap));
                }

                // Added before the member view; a FrameLayout draws later children on top, so this
                // image sits behind the member.
                itemLayout.addView(v, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                MHMemberView itemView= new MHMemberView(mainFragment.getActivity(), null);
                itemView.setFocusable(true);
                FrameLayout.LayoutParams    memberViewParam= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 4 raw pixels, not passed through dip2px like the other margins.
                memberViewParam.setMargins(4, 4, 4, 4);
                itemLayout.addView(itemView, memberViewParam);
                // Row-major slot: in a 3-column grid, row 1 column 2 lands in slot 1 * 3 + 2 = 5.
                memberViews[rowIndex * columnCount + item] = itemView;
            }
        }
        // Runs after both loops; the null check in applyBorderStyle skips the unused slots.
        applyBorderStyle();
    }

    private void applyBorderStyle() {
        for (int i = 0; i < memberViews.length; i++) {
            if (memberViews[i] != null) {
                memberViews[i].setCoverBorderLineStyle(2, 6, null, null);
            }
        }
    }

    @Override
    public @NonNull
    MHMemberView[] getMemberViews() {
        return memberViews;
    }


    /**
     * The result ignores memberView: off TV MEDIUM; in a guide conference HIGH; then a grid wider
     * or taller than 2 gets LOW unless the medium-instead-of-low preference is set; anything else
     * MEDIUM. Example: on a TV outside guide mode with the preference off, a 3x2 grid gets LOW and
     * a 2x2 grid gets MEDIUM.
     */
    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView memberView) {
        if (!MHConstants.isTv()) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        }

        // guide模式下强制请求高码流
        if (getCurrentConference() != null && getCurrentConference().isGuide()) {
            return MHStreamDescription.LevelEnum.HIGH;
        }

        if (rowCount > 2 || columnCount > 2) {
            return MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get()
                    ? MHStreamDescription.LevelEnum.MEDIUM
                    : MHStreamDescription.LevelEnum.LOW;
        }

        return MHStreamDescription.LevelEnum.MEDIUM;
    }

    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant participant, Menu menu) {
        // The parent prepares the menu first; off TV the show-in-main item is then hidden, so the
        // menu must contain it.
        super.onPrepareParticipantMenu(memberView, participant, menu);
        if (!MHConstants.isTv()) {
            menu.findItem(R.id.menu_show_in_main).setVisible(false);
        }
    }

    @Override
    public void setupViews(Activity owner, View rootView) {
    }
}
