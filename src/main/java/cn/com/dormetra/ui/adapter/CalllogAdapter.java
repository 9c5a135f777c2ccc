package cn.com.dormetra.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.ui.activity.ChatLogSetBoxUserActivity;
import cn.com.dormetra.ui.activity.GroupInviteApplicationActivity;
import cn.com.dormetra.ui.activity.SessionActivity;

import com.telvilix.mhsdk.contact.ChatContentBoxUserInvite;
import com.telvilix.mhsdk.group.ChatContentGroupApplication;
import com.telvilix.mhsdk.group.GroupUtil;
import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.RealnameGroupApplication;
import com.telvilix.mhsdk.session.ChatContent;
import com.telvilix.mhsdk.session.MHChatLogService;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 会话的聊天/通话记录列表，按时间从旧到新；每行显示记录内容(带发送人)和时间。
 * 列表从会话最近的一页记录开始，滚到顶部时加载更早的一页，之后由会话的观察者增删。
 * 点击实名群入群申请打开申请详情，点击设备使用人邀请打开邀请详情。
 */
public class CalllogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Size of the first page and of each page loadMoreLogs fetches.
     */
    private static final int PAGE = 20;

    private final SessionActivity activity;
    private final MHISession session;
    private final List<MHIChatLog> logs = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe; it is used only in getView.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public CalllogAdapter(SessionActivity activity, MHISession session) {
        this.activity = activity;
        this.session = session;
        // A null anchor asks for the latest page, so the list starts at the newest logs.
        logs.addAll(MHChatLogService.getInstance().getLogsBefore(session, null, PAGE));
    }

    /**
     * 按时间插入一条记录
     */
    public void addLog(MHIChatLog log) {
        // Scans back from the end because new logs are usually the newest. A log with the same
        // time as an existing one goes after it. Example: times [1, 3, 5] plus 4 gives index 2, so
        // [1, 3, 4, 5].
        int index = logs.size();
        while (index > 0 && logs.get(index - 1).getTime().after(log.getTime())) {
            index--;
        }
        logs.add(index, log);
        notifyDataSetChanged();
    }

    public void removeLog(MHIChatLog log) {
        // The list is refreshed only when the log was actually present.
        if (logs.remove(log)) {
            notifyDataSetChanged();
        }
    }

    public void clearLogs() {
        logs.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更早的记录，返回加载前第一行的新位置(即新加载的条数)。
     */
    public int loadMoreLogs() {
        // Anchored at the oldest row shown. An empty list asks for the latest page, as the
        // constructor does.
        List<MHIChatLog> older = MHChatLogService.getInstance().getLogsBefore(session, logs.isEmpty() ? null : logs.get(0), PAGE);
        logs.addAll(0, older);
        notifyDataSetChanged();
        // Example: 20 older logs are loaded, so the row that was at 0 is now at 20 and the caller
        // can keep its scroll position.
        return older.size();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return logs.get(position).getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MHIChatLog log = logs.get(position);
        ChatContent content = log.getContent();
        Intent intent;
        if (content instanceof ChatContentGroupApplication) {
            // the row is in the session with the applicant: the group is the one holding the application
            int applicationId = ((ChatContentGroupApplication) content).getApplicationId();
            intent = new Intent(activity, GroupInviteApplicationActivity.class);
            // Scans every cached group. If several hold the id, the last one wins; if none does,
            // "groupid" is not set.
            for (MHIGroup group : GroupUtil.getGroupService().getCachedGroups()) {
                for (RealnameGroupApplication application : group.getApplications(false)) {
                    if (application.getId() == applicationId) {
                        intent.putExtra("groupid", group.getId());
                    }
                }
            }
            intent.putExtra("applicationid", applicationId);
        } else if (content instanceof ChatContentBoxUserInvite) {
            intent = new Intent(activity, ChatLogSetBoxUserActivity.class);
            intent.putExtra("direction_send", log.isOutgoing());
            intent.putExtra("boxid", ((ChatContentBoxUserInvite) content).getBoxId());
            intent.putExtra("boxName", ((ChatContentBoxUserInvite) content).getBoxName());
            intent.putExtra("inviter", log.getSenderId());
        } else {
            // Other kinds of content do nothing on click.
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // text1 holds the content and text2 the time.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MHIChatLog log = logs.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(log.getContentText(session.isGroupSession()));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(timeFormat.format(log.getTime().getTime()));
        return convertView;
    }
}
