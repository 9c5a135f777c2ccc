package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.HistoryRecordAdapter;
import cn.com.dormetra.util.HistoryRecordManager;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.record.HistoryRecord;
import com.telvilix.mhsdk.record.LawHelpHistoryRecord;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的法律援助：本人申请的法律援助列表，点击查看详情
 */
public class LawHelpActivity extends BaseActivity {

    ListView listView;
    HistoryRecordAdapter adapter;

    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle("法律援助");
        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new HistoryRecordAdapter(this, new ArrayList<HistoryRecord>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawHelpActivity.this, LawHelpDetailActivity.class);
                intent.putExtra("opNumber", adapter.getRecord(position).getOpNumber());
                startActivity(intent);
            }
        });
        RecordRequestUtil.listApplicantLawHelpHistory("", new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(@Nullable JsonObject data) {
                super.onSuccess(data);
                final List<HistoryRecord> records = new ArrayList<>();
                LawHelpHistoryRecord record = data == null ? null : HistoryRecordManager.getLawHelpHistoryRecord(data);
                if (record != null) {
                    for (LawHelpHistoryRecord.LawAidInfos infos : record.getResultCache()) {
                        // index 3: the legal-aid row of HistoryRecordAdapter
                        infos.setIndex(3);
                        records.add(infos);
                    }
                }
                ThreadUtil.postMain(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateRecords(records);
                    }
                });
            }
        });
    }
}
