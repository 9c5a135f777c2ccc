/*
 * Shows the legal-advisory entry screen with two icons. One icon opens the law-firm list screen.
 * The other looks for a joined, valid cached group named 法律咨询 and, when that group has a session,
 * opens it in SessionActivity. Views are bound in initLayout and the click listeners are attached
 * in setListener.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;

/**
 * 法律咨询入口界面--Activity
 *
 */
public class LawAdvisoryApplicationActivity extends BaseActivity{

    @BindView(R.id.icon_advisory_lawyer_list)
    ImageView ivLawyerList;

    @BindView(R.id.icon_advisory_call)
    ImageView iconAdvisoryCall;

    /**
     * Opens the law-firm list with no extras; that screen runs its own query for the firms.
     */
    View.OnClickListener lawyerListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LawAdvisoryApplicationActivity.this,LawAdvisoryLayerListActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openConsultSession("法律咨询");
        }
    };

    @Override
    public int getResID() {
        return R.layout.activity_law_advisory_application;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initLayout() {
        ButterKnife.bind(this);
        getActionBar().setTitle("法律咨询");
    }

    @Override
    public void setListener(Activity activity) {
        super.setListener(activity);
        // Both fields are filled by ButterKnife.bind in initLayout, so this must run after it.
        ivLawyerList.setOnClickListener(lawyerListClickListener);
        iconAdvisoryCall.setOnClickListener(callClickListener);
    }

    /**
     * Scans the cached groups in order and takes the first one that is joined, valid and whose
     * name equals name exactly. If no group matches, or the match has no session, nothing happens
     * and the user sees nothing.
     */
    private void openConsultSession(String name) {
        for(MHIGroup group :MHCore.getInstance().getGroupService().getCachedGroups()){
            if(group.isJoined() && group.isValid() && group.getName().equals(name)){
                //会话存在
                MHISession session = SessionUtil.getSessionForGroup(group);
                if(session != null){
                    Intent intent = new Intent(this,SessionActivity.class);
                    intent.putExtra("id",session.getId());
                    startActivity(intent);
                }
                // Stops after the first matching group even when it had no session, so later
                // groups with the same name are never tried.
                break;
            }
        }
    }
}
