/*
 * Lets the user create a new poll for a conference group or edit an existing one, then saves it
 * through GroupPoll. initView finds the group from the intent and either builds a blank poll or
 * loads the stored one, then fills the rows from it. It also wires each row to a picker: two icon
 * context menus set the interval and the screen layout, and two PickContactActivity launches
 * return a terminal and a member list through onActivityResult. Each picker writes its choice
 * straight into the shared poll field and the matching label. The save action in the options menu
 * checks the poll and then adds or updates it before finishing.
 */
package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.Constants;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.group.GroupPoll;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import yuku.iconcontextmenu.IconContextMenu;

public class GroupPollEditActivity extends BaseActivity {


    //轮播终端的选择
    public static final int ACTIVITY_REQUEST_CODE_SET_POLL_TERMINAL = 0;
    //轮播联系人的选择
    public static final int ACTIVITY_REQUEST_CODE_SET_POLL_MEMBER = 1;
    @BindView(R.id.layout_group_poll)
    RelativeLayout rlGroupPoll;

    @BindView(R.id.layout_group_poll_type)
    RelativeLayout rlGroupPollType;

    @BindView(R.id.layout_group_poll_time)
    RelativeLayout rlGroupPollTime;

    @BindView(R.id.layout_check_terminal)
    RelativeLayout rlGroupPollTerminal;

    @BindView(R.id.layout_group_poll_num)
    RelativeLayout rlGroupPollNum;

    @BindView(R.id.tv_group_poll_name)
    EditText etGroupPollName;

    @BindView(R.id.tv_group_poll_type)
    TextView tvGroupPollType;

    @BindView(R.id.tv_group_poll_time)
    TextView tvGroupPollTime;

    @BindView(R.id.tv_group_poll_terminal)
    TextView tvGroupPollTerminal;

    @BindView(R.id.tv_group_poll_num)
    TextView tvGroupPollNum;



    private MHIGroup group;
    /**
     * Working copy that the name field and every picker write into; it is stored only when the
     * save action passes all its checks.
     */
    GroupPoll poll;
    // -1表示添加新轮播，否则表示编辑已有轮播
    int pollType;
    boolean hasPendingChanges;
    /**
     * Member ids passed to the member picker as selectedIdList. They are filled from the stored
     * poll in edit mode and replaced after each member pick. In add mode this stays null until the
     * first member pick returns.
     */
    ArrayList<Long> selectedMemberList;

    /**
     * Raw id array from the last member pick; its length drives the member count label.
     */
    long[] selectedMemberIds;
    JsonArray selectedMembers;
    /**
     * Opens the contact picker for this group in single-select mode; the result comes back under
     * ACTIVITY_REQUEST_CODE_SET_POLL_TERMINAL, and only its first id is used.
     */
    View.OnClickListener terminalClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent i = new Intent(GroupPollEditActivity.this, PickContactActivity.class);
            i.putExtra("title", "选择轮播终端");
            i.putExtra("boxtype", false);
            i.putExtra("groupid", group.getId());
            i.putExtra("multi-select", false);
            startActivityForResult(i, ACTIVITY_REQUEST_CODE_SET_POLL_TERMINAL);

        }
    };
    /**
     * Same picker in multi-select mode, given the current member ids so it can start from the
     * earlier selection.
     */
    View.OnClickListener memberClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(GroupPollEditActivity.this, PickContactActivity.class);
            i.putExtra("title", "选择轮播终端");
            i.putExtra("boxtype", false);
            i.putExtra("groupid", group.getId());
            i.putExtra("multi-select", true);
            i.putExtra("selectedIdList", selectedMemberList);
            startActivityForResult(i, ACTIVITY_REQUEST_CODE_SET_POLL_MEMBER);
        }
    };
    View.OnClickListener timeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRemoteControlMenu();
        }
    };
    View.OnClickListener typeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPollTypeMenu();
        }
    };

    /**
     * The layout must be set and the views bound before initView, because initView reads and fills
     * the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_poll_edit);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public int getResID() {

        return R.layout.activity_group_poll_edit;
    }

    /**
     * Reads the extras groupid and GroupPollType; a missing type defaults to -1, which means add
     * mode. If the group id is empty or no group matches it, the activity finishes before any row
     * listener is wired.
     */
    public void initView() {
        super.initLayout();

        Intent intent = getIntent();
        String groupId = intent.getStringExtra("groupid");
        pollType = intent.getIntExtra("GroupPollType", -1);
        if (!TextUtils.isEmpty(groupId)) {
            group = GroupUtil.findGroup(groupId);
        }
        if (group == null) {
            finish();
            return;
        }

        // Any edit to the name turns its text bold, the same style given to every row that holds a
        // value.
        etGroupPollName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etGroupPollName.getPaint().setFakeBoldText(true);
            }
        });

        // In add mode the poll starts blank, so the save checks on interval and members fail until
        // those pickers are used.
        if (pollType == -1) {
            poll = new GroupPoll("", "", "");
        } else {
            // In edit mode, pollType is the key GroupPoll.getPoll uses to find the stored poll
            // within this group.
            poll = GroupPoll.getPoll(group, pollType);
            etGroupPollName.setText(poll.getGroupPollName());
            etGroupPollName.requestFocus();
            etGroupPollName.getPaint().setFakeBoldText(true);

            tvGroupPollTime.setText(poll.getPollTime());
            tvGroupPollTime.getPaint().setFakeBoldText(true);
            tvGroupPollTerminal.setText(poll.getPollTerminalName());
            tvGroupPollTerminal.getPaint().setFakeBoldText(true);
            tvGroupPollNum.setText(poll.getGroupMemberNum());
            tvGroupPollNum.getPaint().setFakeBoldText(true);
            // Layout type 0 shows the picture-in-picture label. Any other value shows as its
            // number plus the split-screen suffix, e.g. 4 becomes 4分屏, while the type menu writes
            // Chinese numerals for the same values.
            if (poll.getLayoutType() == 0) {
                tvGroupPollType.setText("画中画");
            }else {
                tvGroupPollType.setText(poll.getLayoutType() + "分屏");
            }
            tvGroupPollType.getPaint().setFakeBoldText(true);

            selectedMemberList = new ArrayList<>();
            // Members are stored as a JSON array string. Each element's text is parsed as a Long,
            // e.g. [12,34] gives 12 and 34, and the count label is rewritten from the array size.
            if(!TextUtils.isEmpty(poll.getMembersStr())){
                selectedMembers= GsonUtil.parseJsonArray(poll.getMembersStr());
                tvGroupPollNum.setText("选择成员" + selectedMembers.size() );
                if(selectedMembers!=null&&selectedMembers.size()>0){
                    for (JsonElement m : selectedMembers) {
                        selectedMemberList.add(Long.valueOf(m.toString()));
                    }
                }
            }
        }
        // The group id and poll type are set in both modes, so a new poll carries -1 as its type.
        poll.setGroupId(groupId);
        poll.setPollType(pollType);
        rlGroupPollTime.setOnClickListener(timeClickListener);
        rlGroupPollType.setOnClickListener(typeClickListener);
        rlGroupPollTerminal.setOnClickListener(terminalClickListener);
        rlGroupPollNum.setOnClickListener(memberClickListener);
    }

    public void setListener() {
    }

    /**
     * The save button is the action view of action_view_group_poll. Its handler checks name,
     * interval, members and terminal in that order and stops at the first missing value with a
     * toast.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.group_poll_menu, menu);

        MenuItem view = menu.findItem(R.id.action_view_group_poll);
        view.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etGroupPollName.getText().toString())) {
                    WidgetUtil.showToast("请输入轮播分组名称");
                    return;
                }
                // The typed name is copied into the poll before the remaining checks, so it stays
                // on the poll even when a later check fails.
                poll.setGroupPollName(etGroupPollName.getText().toString());
                if (TextUtils.isEmpty(poll.getPollTime())) {
                    WidgetUtil.showToast("请设置轮播时间");
                    return;
                }
                if (TextUtils.isEmpty(poll.getMembersStr())) {
                    WidgetUtil.showToast("请选择轮播成员");
                    return;
                }
                // A terminal id of zero or less means no terminal has been picked yet.
                if(poll.getPollTerminal()<=0){
                    WidgetUtil.showToast("请选择设置轮播的盒子");
                    return;
                }

                // A negative pollType means add mode; otherwise GroupPoll.update is given the
                // edited poll.
                if (pollType < 0) {
                    GroupPoll.add(poll);
                    hasPendingChanges = false;
                } else {
                    GroupPoll.update(poll);
                }
                WidgetUtil.showToast("完成");
                finish();
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the poll and the labels unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_CODE_SET_POLL_TERMINAL:
                    // Only the first returned id is used. The terminal id is stored even when no
                    // contact matches it; in that case the label and the stored terminal name keep
                    // their old values.
                    long[] selectedIds = data.getLongArrayExtra(Constants.KEY_SELECTED_IDS);
                    boolean isSelectNullBoxType = data.getBooleanExtra("isSelectNullBoxType",false);
                    MHIContact contact=ContactUtil.getContact(selectedIds[0]);
                    if(contact!=null){
                        tvGroupPollTerminal.setText(contact.getDisplayName());
                        tvGroupPollTerminal.getPaint().setFakeBoldText(true);
                        poll.setPollTerminalName(contact.getDisplayName());
                    }
                    poll.setPollTerminal(selectedIds[0]);
                    break;

                case ACTIVITY_REQUEST_CODE_SET_POLL_MEMBER:
                    // The picked ids become the poll's member list and the next preselection for
                    // the picker, e.g. three ids set the label to 选择成员3.
                    selectedMemberIds = data.getLongArrayExtra(Constants.KEY_SELECTED_IDS);
                    JsonArray jsonArray=new JsonArray();
                    List<Long> ids = new ArrayList<Long>();
                    for (long id : selectedMemberIds) {
                        jsonArray.add(id);
                        ids.add(id);
                    }
                    poll.setMembers(ids);
                    selectedMemberList = new ArrayList<>(ids);
                    tvGroupPollNum.setText("选择成员" + selectedMemberIds.length);
                    tvGroupPollNum.getPaint().setFakeBoldText(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Interval menu; the chosen item is handled by timeMenuListener.
     */
    private void showRemoteControlMenu() {
        IconContextMenu icm = new IconContextMenu(GroupPollEditActivity.this, R.menu.pop_conf_remote_control);
        icm.setOnIconContextItemSelectedListener(timeMenuListener);
        icm.show();

    }

    private void showPollTypeMenu() {
        IconContextMenu typeMenu = new IconContextMenu(GroupPollEditActivity.this, R.menu.pop_conf_remote_poll_type);
        typeMenu.setOnIconContextItemSelectedListener(typeMenuListener);
        typeMenu.show();
    }

    /**
     * Each item stores its label text as pollTime together with the matching seconds: 10, 30, 60
     * or 180. The save check looks only at the pollTime string. An unknown item changes nothing
     * but still bolds the label.
     */
    IconContextMenu.IconContextItemSelectedListener timeMenuListener = new IconContextMenu.IconContextItemSelectedListener() {
        @Override
        public void onIconContextItemSelected(MenuItem item, Object info) {
            switch (item.getItemId()) {
                case R.id.itemMenuContainer10s:
                    tvGroupPollTime.setText("10S");
                    poll.setPollTime("10S");
                    poll.setIntervalSeconds(10);
                    break;
                case R.id.itemMenuContainer30s:
                    tvGroupPollTime.setText("30S");
                    poll.setPollTime("30S");
                    poll.setIntervalSeconds(30);
                    break;
                case R.id.itemMenuContainer1min:
                    tvGroupPollTime.setText("一分钟");
                    poll.setPollTime("一分钟");
                    poll.setIntervalSeconds(60);
                    break;
                case R.id.itemMenuContainer3min:
                    tvGroupPollTime.setText("三分钟");
                    poll.setPollTime("三分钟");
                    poll.setIntervalSeconds(180);
                    break;
                default:
                    break;

            }
            tvGroupPollTime.getPaint().setFakeBoldText(true);
        }
    };

    /**
     * The stored layout type equals the split count shown in the label, with 0 for
     * picture-in-picture, so the valid values are 0, 2, 3, 4, 6, 8, 9, 10 and 16.
     */
    IconContextMenu.IconContextItemSelectedListener typeMenuListener = new IconContextMenu.IconContextItemSelectedListener() {
        @Override
        public void onIconContextItemSelected(MenuItem item, Object info) {
            switch (item.getItemId()) {
                case R.id.itemMenuContainer_pip:
                    tvGroupPollType.setText("画中画");
                    poll.setLayoutType(0);
                    break;
                case R.id.itemMenuContainer_tile2:
                    tvGroupPollType.setText("二分屏");
                    poll.setLayoutType(2);
                    break;
                case R.id.itemMenuContainer_tile3:
                    tvGroupPollType.setText("三分屏");
                    poll.setLayoutType(3);
                    break;
                case R.id.itemMenuContainer_tile4:
                    tvGroupPollType.setText("四分屏");
                    poll.setLayoutType(4);
                    break;
                case R.id.itemMenuContainer_tile6:
                    tvGroupPollType.setText("六分屏");
                    poll.setLayoutType(6);
                    break;
                case R.id.itemMenuContainer_tile8:
                    tvGroupPollType.setText("八分屏");
                    poll.setLayoutType(8);
                    break;
                case R.id.itemMenuContainer_tile9:
                    tvGroupPollType.setText("九分屏");
                    poll.setLayoutType(9);
                    break;
                case R.id.itemMenuContainer_tile10:
                    tvGroupPollType.setText("十分屏");
                    poll.setLayoutType(10);
                    break;
                case R.id.itemMenuContainer_tile16:
                    tvGroupPollType.setText("十六分屏");
                    poll.setLayoutType(16);
                    break;
                default:
                    break;
            }
            tvGroupPollType.getPaint().setFakeBoldText(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
