/*
 * Offers conference-secretary options for a session and returns the user's choice to the caller as
 * an activity result. onCreate reads sessionid and showUiModel from the intent. If no session is
 * found it shows a toast and closes; otherwise it sets the title from the group name or member
 * count and picks one of two layouts by mode. Tapping any of the three option layouts adds
 * operation_type 1, 2 or 3 to the launching intent, returns it with RESULT_OK and finishes. The
 * options menu is inflated only when a session exists, and its realname and members items end up
 * hidden.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.WidgetUtil;

import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.SessionUtil;

public class ConfSecretaryActivity extends BaseActivity{
    /**
     * These values are returned under the operation_type extra by onclick.
     */
    public static final int OPERATION_TYPE_JOIN_CONF = 1; //加入会议
    public static int OPERATION_TYPE_OWN_JOIN_CONF = 2; //自己加入会议
    public static int OPERATION_TYPE_CALL_ALL_MEMBER_CONF = 3; //呼叫全体成员参会
    /**
     * Null when the intent carries no matching session id; the menu callbacks check for that
     * before using it.
     */
    @Nullable
    MHISession session;
    @BindView(R.id.secret_model_join_conf_layout)
    LinearLayout mJoinConfLayout;
    @BindView(R.id.secret_model_call_all_member_conf_layout)
    LinearLayout mStartConfLayout;
    @BindView(R.id.secret_model_own_join_conf_layout)
    LinearLayout mOwnJoinConfLayout;

    @BindView(R.id.show_ui_model_one)
    RelativeLayout mModelOneLayoutView;
    @BindView(R.id.show_ui_model_two)
    RelativeLayout mModelTwoLayoutView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Fields marked with BindView stay null until this call, so it must come before the layout
        // switching below.
        ButterKnife.bind(this);
        // Both extras default to -1: a missing session id is looked up as -1, and a missing mode
        // leaves both layouts as the XML defines them.
        int intExtra = -1;
        int value = -1;
        Intent data = getIntent();
        if (data != null) {
            value = data.getIntExtra("sessionid", -1);
            intExtra = data.getIntExtra("showUiModel",-1);
        }
        session = SessionUtil.getSession(value);

        if (session == null) {
            WidgetUtil.showToast("当前会话为空！！！");
            finish();
            return;
        }

        if (getActionBar() != null) {
            // An unnamed group gets a member-count title, e.g. 4 members gives "会议(4)"; a named
            // group uses the session's display name.
            if(TextUtils.isEmpty(session.getGroup().getName())){
                getActionBar().setTitle("会议("+session.getGroup().getMemberCount()+")");
            } else {
                getActionBar().setTitle(session.getDisplayName());
            }
        }

        // Mode 1 shows only layout one. Mode 2 shows only layout two and hides the self-join
        // option below 6 members, e.g. 5 members hide it and 6 keep it; any other mode changes
        // nothing.
        if(intExtra == 1){
            mModelOneLayoutView.setVisibility(View.VISIBLE);
            mModelTwoLayoutView.setVisibility(View.GONE);
        }else if(intExtra == 2){
            mModelOneLayoutView.setVisibility(View.GONE);
            mModelTwoLayoutView.setVisibility(View.VISIBLE);
            if(session.getGroup().getMemberCount() < 6){ //少于6人，不显示自己加入会议布局。
                mOwnJoinConfLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.secret_model_join_conf_layout, R.id.secret_model_own_join_conf_layout,
            R.id.secret_model_call_all_member_conf_layout})
    protected void onclick(View view){
                    // Each case writes a different operation_type into the launching intent and
                    // returns it; an unmatched id leaves the activity open with no result set.
                    int id = view.getId();
                    switch (id){
                        case R.id.secret_model_join_conf_layout:
                            Intent data1 = getIntent();
                            data1.putExtra("operation_type",OPERATION_TYPE_JOIN_CONF);
                            setResult(Activity.RESULT_OK,data1);
                            finish();
                            break;
                        case R.id.secret_model_own_join_conf_layout:
                            Intent data2 = getIntent();
                            data2.putExtra("operation_type",OPERATION_TYPE_OWN_JOIN_CONF);
                            setResult(Activity.RESULT_OK,data2);
                            finish();
                            break;
                        case R.id.secret_model_call_all_member_conf_layout:
                            Intent data3 = getIntent();
                            data3.putExtra("operation_type",OPERATION_TYPE_CALL_ALL_MEMBER_CONF);
                            setResult(Activity.RESULT_OK,data3);
                            finish();
                            break;
                        default:
                    }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(session == null){
            return false;
        }
        getMenuInflater().inflate(R.menu.conf_secretary, menu);

        menu.findItem(R.id.action_realname).setEnabled(false);

        // An item is shown only for a group session whose group is real-name, though the calls at
        // the end of this method override it.
        boolean isRealNameSession = session.isGroupSession() && session.getGroup().isRealname();
        menu.findItem(R.id.action_realname).setVisible(isRealNameSession);

        MHIGroup group = session.getGroup();
        // Members would be shown only for a joined, non-conference group session.
        if (group != null) {
            menu.findItem(R.id.action_members).setVisible(session.isGroupSession()
                    && !group.isConference()//非会议
                    && group.isJoined()//是群组成员
            );
        }

        //会议秘书页面不显示群组，去掉群组按钮
        menu.findItem(R.id.action_realname).setVisible(false);
        // These final calls win over the visibility computed above, so both items stay hidden.
        menu.findItem(R.id.action_members).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(session == null){
            // With no session the event is consumed and nothing happens.
            return true;
        }
        if (item.getItemId() == R.id.action_members) {
            String groupId = session.getGroupId();
            if (groupId != null) {
                Intent intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("group", groupId);
                startActivity(intent);
            }
        } else {
            // Any item other than members, including the home button, closes the screen.
            finish();
        }
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.activity_confsecretary;
    }
}
