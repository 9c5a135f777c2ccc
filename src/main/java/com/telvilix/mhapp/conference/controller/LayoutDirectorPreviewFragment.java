/*
 * Puts the layout-director activity's preview area into the phone main fragment. It moves the
 * member menu view into the activity's root container and takes the layout type from the activity.
 * It appends the activity's bench member views after the main views and asks for low-level streams
 * for those bench views. getParticipants is index-aligned with the main views, and tile tap events
 * are only logged.
 */
package com.telvilix.mhapp.conference.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dormetra.conference.activity.LayoutDirectorBaseActivity;
import cn.com.dormetra.model.MHConferenceModel;
import cn.com.dormetra.model.MHStreamPptOrNot;
import cn.com.dormetra.widget.confMemberView.MHMemberView;
import cn.com.dormetra.widget.layout.NinePanelLayout;

import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.conf.MHStreamDescription;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LayoutDirectorBaseActivity中共用的MainFragment, 为预览区域提供承载.
 *
 */

public class LayoutDirectorPreviewFragment extends ConferencePhoneMainFragment<LayoutDirectorBaseActivity> {

    /**
     * As in the other factories, only the conference id goes into the Bundle; the model is set on
     * the field.
     */
    public static LayoutDirectorPreviewFragment newInstance(String conferenceId, MHConferenceModel model) {
        Bundle args = new Bundle();
        args.putString("conferenceId", conferenceId);
        LayoutDirectorPreviewFragment fragment = new LayoutDirectorPreviewFragment();
        fragment.setArguments(args);
        fragment.conferenceModel = model;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 直接将View添加到Activity的预览容器上
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((ViewGroup) memberMenuView.getParent()).removeView(memberMenuView);
        // The view must be detached from its current parent first, because Android throws if a
        // view that already has a parent is added to another one.
        this.container.layoutRootContainer.addView(memberMenuView);

        return v;
    }

    /**
     * Centers the member menu on both axes in its new container.
     */
    void updateAlignment() {
        memberMenuView.setAlignCenterX(true);
        memberMenuView.setAlignCenterY(true);
    }
    
    @Override
    public IMHConference.LayoutType getDefaultLayout() {
        return container.getLayoutType();
    }

    @NonNull
    @Override
    public MHMemberView[] getMemberViews() {
        // append the bench members
        MHMemberView[] mainViews = super.getMemberViews();
        // Bench views are appended after the main views, so their indexes start at mainViews.length.
        MHMemberView[] benches = container.benchMemberViews;

        // Example: 4 main views and 2 bench views give an array of 6, with the bench views copied
        // to indexes 4 and 5.
        MHMemberView[] extended = Arrays.copyOf(mainViews, mainViews.length + benches.length);
        System.arraycopy(benches, 0, extended, extended.length - benches.length, benches.length);

        return extended;
    }

    @NonNull
    @Override
    public List<IMHParticipant> getParticipants() {
        // 返回的list列表和 getMemberViews() 保留位置的对应关系
        List<IMHParticipant> seats = new ArrayList<>();

        // Only the main views are walked, not the bench views. A missing, invisible or empty view
        // adds null, so index i still matches view i.
        for (MHMemberView mv : super.getMemberViews()) {
            if (mv == null || mv.getVisibility() != View.VISIBLE || mv.getParticipant() == null) {
                seats.add(null);
            } else {
                seats.add(mv.getParticipant());
            }
        }

        return seats;
    }

    /**
     * Both tile tap handlers only log the tapped button index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NinePanelLayout.MessageEventTile1SingleTaped event) {
        if (null == event) {
            return;
        }
        MxLog.infoObjects("MessageEventTile1SingleTaped position=" + event.buttonIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(NinePanelLayout.MessageEventTile1DoubleTaped event) {
        if (null == event) {
            return;
        }
        MxLog.infoObjects("MessageEventTile1DoubleTaped position=" + event.buttonIndex);
    }


    /**
     * A PPT stream always gets PPT level, even in a bench view. Any other stream in a bench view
     * gets LOW, and the rest fall back to the parent's choice.
     */
    @Override
    protected MHStreamDescription.LevelEnum resolveLevel(MHStreamPptOrNot pptOrNot, MHMemberView memberView) {

        if(pptOrNot.isPpt()){
            return MHStreamDescription.LevelEnum.PPT;
        }
        if(-1 != SundryUtil.indexOf(container.benchMemberViews, memberView)){
            return MHStreamDescription.LevelEnum.LOW;
        }
        return super.resolveLevel(pptOrNot,memberView);
    }


}
