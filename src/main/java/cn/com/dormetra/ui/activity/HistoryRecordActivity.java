/*
 * Builds one list from five record types, each fetched by its own request in loadRecords. Each
 * request uses a RecordsCallback that parses its JSON and stamps every record with a type index.
 * On the main thread it then appends the records to the shared list and gives the adapter a fresh
 * copy. Replies can arrive in any order, so the list holds whatever has come back so far. Tapping
 * a row opens a detail screen chosen by that index. title and loadRecords are package-visible
 * hooks for subclasses.
 */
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
 * 历史记录：调解、普法、法律咨询、法律援助、公证咨询的记录合在一个列表，按时间倒序；
 * 点击法律咨询、法律援助、调解记录进入详情(extra "opNumber")
 */
public class HistoryRecordActivity extends BaseActivity {

    ListView listView;
    HistoryRecordAdapter adapter;
    /**
     * Changed only inside the main-thread runnable in RecordsCallback, so the five callbacks never
     * append to it at the same time.
     */
    private final List<HistoryRecord> records = new ArrayList<>();

    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    @Override
    public void initLayout() {
        getActionBar().setTitle(title());
        listView = (ListView) findViewById(R.id.lv_list);
        // The adapter starts empty; each updateRecords call replaces its contents.
        adapter = new HistoryRecordAdapter(this, new ArrayList<HistoryRecord>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record comes from the adapter, so the click follows the adapter's row order,
                // not the order of records.
                HistoryRecord record = adapter.getRecord(position);
                Class<?> detail;
                // Index values come from loadRecords: 2 advisory, 3 legal aid, 5 mediation, and 0
                // also opens the mediation screen; rows with index 1 or 4 do nothing.
                switch (record.getIndex()) {
                    case 2:
                        detail = AdvisoryDetatilActivity.class;
                        break;
                    case 3:
                        detail = LawHelpDetailActivity.class;
                        break;
                    case 0:
                    case 5:
                        detail = MediationDetatilActivity.class;
                        break;
                    default:
                        return;
                }
                Intent intent = new Intent(HistoryRecordActivity.this, detail);
                // Each detail screen receives only the record's opNumber.
                intent.putExtra("opNumber", record.getOpNumber());
                startActivity(intent);
            }
        });
        loadRecords();
    }

    /**
     * LawHelpActivity shows only legal-aid rows (index 3), so the click above also serves it
     */
    String title() {
        return "历史记录";
    }

    void loadRecords() {
        // All five requests start at once without waiting for one another; each reply is merged on
        // its own.
        RecordRequestUtil.listMediationHistory(new RecordsCallback(5) {
            @Override
            List<? extends HistoryRecord> parse(JsonObject data) {
                return HistoryRecordManager.getMediationHistoryRecordList(data);
            }
        });
        RecordRequestUtil.listLawHistory(new RecordsCallback(1) {
            @Override
            List<? extends HistoryRecord> parse(JsonObject data) {
                return HistoryRecordManager.getLawHistoryRecordList(data);
            }
        });
        RecordRequestUtil.listAdvisoryHistory(new RecordsCallback(2) {
            @Override
            List<? extends HistoryRecord> parse(JsonObject data) {
                return HistoryRecordManager.getAdvisoryHistoryRecordList(data);
            }
        });
        RecordRequestUtil.listApplicantLawHelpHistory("", new RecordsCallback(3) {
            @Override
            List<? extends HistoryRecord> parse(JsonObject data) {
                // This reply parses into one LawHelpHistoryRecord whose getResultCache holds the
                // rows; a missing record yields null, which onSuccess ignores.
                LawHelpHistoryRecord record = HistoryRecordManager.getLawHelpHistoryRecord(data);
                return record == null ? null : record.getResultCache();
            }
        });
        RecordRequestUtil.listNotarizationAdvisoryHistory(new RecordsCallback(4) {
            @Override
            List<? extends HistoryRecord> parse(JsonObject data) {
                return HistoryRecordManager.getNotarizationAdvisoryHistoryRecordList(data);
            }
        });
    }

    /**
     * 把一类记录标上HistoryRecordAdapter的行类型后并入列表
     */
    abstract class RecordsCallback extends MHOperationCallback.JsonCallback {
        /**
         * Set once per request in loadRecords and copied onto every record that request returns.
         */
        final int index;

        RecordsCallback(int index) {
            this.index = index;
        }

        abstract List<? extends HistoryRecord> parse(JsonObject data);

        @Override
        public void onSuccess(@Nullable JsonObject data) {
            super.onSuccess(data);
            // Null data, or a null parse result below, adds nothing and leaves the list as it was.
            if (data == null) return;
            final List<? extends HistoryRecord> list = parse(data);
            if (list == null) return;
            // Indexes are set on the callback's thread before posting, so records are complete
            // when they reach the shared list.
            for (HistoryRecord record : list) {
                record.setIndex(index);
            }
            ThreadUtil.postMain(new Runnable() {
                @Override
                public void run() {
                    records.addAll(list);
                    // A new copy each time, so the adapter never holds the list that later
                    // callbacks append to; e.g. four mediation rows then two advisory rows give
                    // the adapter 4 rows, then 6.
                    adapter.updateRecords(new ArrayList<>(records));
                }
            });
        }
    }
}
