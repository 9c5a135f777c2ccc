/*
 * Builds the member grid for an N×N conference layout. On TV devices, initViews fills the inflated
 * root LinearLayout with rows×columns cells at runtime. Each cell is a FrameLayout with a
 * background ImageView underneath an MHMemberView, and the member views are stored row-major for
 * getMemberViews. Rows and cells get equal layout weight, so they split the space evenly.
 * newInstance must set rows, columns and the fallback bitmaps before the view is built, because
 * initViews reads them. getStreamLevel picks a video stream quality from the device type, the
 * conference's guide flag, the grid size and a user preference.
 */
package cn.com.dormetra.conference.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dormetra.conference.fragment.ConferenceCommonMainFragment;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.widget.confMemberView.MHMemberView;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MHUIResourcePreference;

import org.jetbrains.annotations.Nullable;

public class ConferenceMainLayout_NxN extends ConferenceMainLayout {
    MHMemberView[] memberViews;

    int rows;
    int columns;
    /**
     * Fallback cell background used when not logged in and rows is at most 2.
     */
    @Nullable
    Bitmap bitmapFew;
    /**
     * Fallback cell background used when not logged in and rows exceeds 2, as in a 3×3 grid.
     */
    @Nullable
    Bitmap bitmapMany;

    /**
     * @param bitmapFew  行数不超过2时，用于MHMemberView非显示状态下的ImageView背景图
     * @param bitmapMany 行数超过2时，用于MHMemberView非显示状态下的ImageView背景图
     */
    public static ConferenceMainLayout_NxN newInstance(ConferenceCommonMainFragment mainFragment,
                                                       IMHConference conference, int rows, int columns,
                                                       Bitmap bitmapFew, Bitmap bitmapMany) {
        // State is set straight on the instance; the arguments Bundle stays empty, so none of
        // these values are kept in it.
        ConferenceMainLayout_NxN f = new ConferenceMainLayout_NxN();
        f.mainFragment = mainFragment;
        f.bitmapFew = bitmapFew;
        f.bitmapMany = bitmapMany;
        f.rows = rows;
        f.columns = columns;
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public int getLayoutResId() {
        // The TV check also decides whether initViews adds cells; off TV the phone resource is
        // returned and no cells are built here.
        if (MHConstants.isTv()) {
            return R.layout.conf_main_layout_nxn;
        } else {
            return R.layout.conf_main_phone_layout_nxn;
        }
    }

    @Override
    public void initViews(View view) {
        if (MHConstants.isTv()) {
            // Casts the base-class rootView, not the view parameter, so the TV layout root must be
            // a LinearLayout or this throws ClassCastException.
            LinearLayout layoutRoot = (LinearLayout) rootView;
            // One slot per cell; a zero row or column count leaves the array empty and adds no
            // views.
            memberViews = new MHMemberView[rows * columns];
            //行：
            for (int i = 0; i < rows; i++) {
                //创建其中的一行
                //创建一个 LinearLayout
                LinearLayout.LayoutParams row_lay_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                // The row params above use height 0 with weight 1, so every row gets an equal
                // share of the root's height.
                LinearLayout row_lay = new LinearLayout(mainFragment.getActivity(), null);
                row_lay.setOrientation(LinearLayout.HORIZONTAL);
                layoutRoot.addView(row_lay, row_lay_params);

                //列：
                for (int j = 0; j < columns; j++) {
                    //为该行创建一个单独的 FrameLayout
                    LinearLayout.LayoutParams frame_lay_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    // Cell params use width 0 with weight 1, so the cells of a row split its width
                    // equally.
                    FrameLayout frame_lay = new FrameLayout(mainFragment.getActivity(), null);
                    //根据是末行还是末列， 给 FrameLayout 添加其中的底线和右线
                    if (i == rows - 1) {
                        if (j == columns - 1) {
                            // Resource id 0 clears the background.
                            frame_lay.setBackgroundResource(0);
                        } else {
                            frame_lay.setBackgroundResource(R.drawable.shape_bg_line_right);
                        }
                    } else {
                        if (j == columns - 1) {
                            frame_lay.setBackgroundResource(R.drawable.shape_bg_line_bottom);
                        } else {
                            frame_lay.setBackgroundResource(R.drawable.shape_bg_line_bottom_right);
                        }
                    }
                    row_lay.addView(frame_lay, frame_lay_params);
                    //隐藏状态下，背景图 ImageView 的处理
                    ImageView iv_bg = new ImageView(mainFragment.getActivity(), null);
                    // When logged in, the configured member background is used only if its stored
                    // value is non-blank and its bitmap is non-null. Otherwise the ImageView stays
                    // empty and the constructor bitmaps are ignored.
                    if (MHAppRuntimeInfo.isLoggedIn()) {
                        if (!TextUtils.isEmpty(MHUIResourcePreference.getInstance().confMemberBackground.get().trim()) &&
                                MHUIResourcePreference.getInstance().confMemberBackground.getBitmap() != null) {
                            iv_bg.setImageDrawable(new BitmapDrawable(MHUIResourcePreference.getInstance().confMemberBackground.getBitmap()));
                        }
                    } else {
                        // Not logged in: the choice depends only on the row count, e.g. rows 2
                        // uses bitmapFew and rows 3 uses bitmapMany.
                        if (rows <= 2) {
                            iv_bg.setImageDrawable(new BitmapDrawable(bitmapFew));
                        } else {
                            iv_bg.setImageDrawable(new BitmapDrawable(bitmapMany));
                        }
                    }
                    //给 FrameLayout 添加背景图ImageView
                    frame_lay.addView(iv_bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    //给 FrameLayout 添加 MHMemberView
                    MHMemberView memberView = new MHMemberView(mainFragment.getActivity(), null);
                    // Focusable so that key navigation can land on each cell.
                    memberView.setFocusable(true);
                    FrameLayout.LayoutParams lp_member = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // These margins are raw pixels, not dp, so the inset is physically thinner on
                    // denser screens.
                    lp_member.setMargins(4, 4, 4, 4);
                    frame_lay.addView(memberView, lp_member);
                    // Row-major index: in a 3-column grid, cell (1, 2) is stored at 5.
                    memberViews[i * columns + j] = memberView;
                }
            }
            // Must run after both loops, once every slot holds a view; any earlier call would hit
            // null entries.
            applyBorderStyle();
        }
    }

    @Override
    public void setupViews(Activity activity, View rootView) {
    }

    private void applyBorderStyle() {
        // Applies the same cover border style to each cell, which requires the array built by the
        // TV branch of initViews.
        for (int i = 0; i < memberViews.length; i++) {
            memberViews[i].setCoverBorderLineStyle(2, 6, null, null);
        }
    }


    @Override
    @NonNull
    public MHMemberView[] getMemberViews() {
        return memberViews;
    }

    @Override
    public MHStreamDescription.LevelEnum getStreamLevel(MHMemberView view) {
        // Order matters. Off TV every cell gets MEDIUM before the guide check. On TV a guide
        // conference gets HIGH whatever the size, and a grid of at most 2×2 gets MEDIUM. Anything
        // larger, such as 2×3, gets LOW unless the preference upgrades it to MEDIUM.
        if (!MHConstants.isTv()) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        }
        if (getCurrentConference() != null && getCurrentConference().isGuide()) {
            return MHStreamDescription.LevelEnum.HIGH;
        } else if (rows <= 2 && columns <= 2) {
            return MHStreamDescription.LevelEnum.MEDIUM;
        } else {
            // 电视端行或列超过2时, 是否升级为MEDIUM视频流
            return MHAppPreference.getInstance().loadMediumStreamInsteadOfLow.get() ? MHStreamDescription.LevelEnum.MEDIUM : MHStreamDescription.LevelEnum.LOW;
        }
    }

    @Override
    public void onPrepareParticipantMenu(MHMemberView memberView, IMHParticipant participant, Menu menu) {
        // The base class prepares the menu first; only then is show-in-main hidden off TV.
        super.onPrepareParticipantMenu(memberView, participant, menu);
        if (!MHConstants.isTv()) {
            menu.findItem(R.id.menu_show_in_main).setVisible(false);
        }
    }
}
