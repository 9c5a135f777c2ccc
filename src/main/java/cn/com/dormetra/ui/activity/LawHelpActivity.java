package cn.com.dormetra.ui.activity;

import android.support.annotation.Nullable;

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
public class LawHelpActivity extends HistoryRecordActivity {

    @Override
    String title() {
        return "法律援助";
    }

    @Override
    void loadRecords() {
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
