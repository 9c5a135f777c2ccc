/*
 * Lists law firms. On startup it runs a background query for LAWFIRM entries under the fixed base
 * "o=legalservices". It then parses the reply on the main thread and fills the list view. Tapping
 * a firm opens LawAdvisoryLawFirmActivity with the firm as the "lawFirm" extra, which that screen
 * reads to show details and load its lawyers. An empty result shows a toast, while a null parse or
 * a failed request leaves the list blank.
 */
package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.AdvisoryLawfirmAdapter;
import cn.com.dormetra.util.EnterpriseAddBookManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.enterprise.AdvisoryLayerListResp;
import com.telvilix.mhsdk.enterprise.EnterpriseAddBookRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LawAdvisoryLayerListActivity extends BaseActivity{

    /**
     * Looked up by id in initLayout rather than bound with ButterKnife, so it is null until
     * initLayout runs.
     */
    ListView lawFirmListView;

    /**
     * Replaced by the parsed result; it can become null if the response has no firm list, and the
     * size check below covers that.
     */
    List<AdvisoryLayerListResp.LawFirm> lawFirms = new ArrayList<>();

    AdvisoryLawfirmAdapter lawFirmAdapter;

    AdapterView.OnItemClickListener lawFirmClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only LawFirm items open the detail screen, which reads the firm back with
            // getSerializableExtra under the same key.
            Object object = lawFirmListView.getItemAtPosition(position);
            if (object instanceof AdvisoryLayerListResp.LawFirm) {
                Intent intent = new Intent(LawAdvisoryLayerListActivity.this,LawAdvisoryLawFirmActivity.class);
                intent.putExtra("lawFirm",(AdvisoryLayerListResp.LawFirm)object);
                startActivity(intent);
            }
        }
    };

    @Override
    public int getResID() {
        return R.layout.activity_advisory_lawyer_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        MxLog.debugObjects("initLayout");
        // Must be found before loadLawFirms, because the posted main-thread callback sets its
        // adapter.
        lawFirmListView = (ListView) findViewById(R.id.lv_list);
        Intent i = getIntent();
        getActionBar().setTitle("律师事务所");
        loadLawFirms();
    }

    private void loadLawFirms() {

        ThreadUtil.postServiceNow(new Runnable() {
            @Override
            public void run() {

                Set<String> filters = new HashSet<>();
                filters.add("LAWFIRM");

                // Queries the whole subtree under the fixed base and keeps only LAWFIRM entries.
                EnterpriseAddBookRequestUtil.queryAdvisoryContacts("o=legalservices",
                        "SUBTREE", filters,
                        new MHOperationCallback.JsonCallback() {
                            @Override
                            public void onSuccess(@Nullable JsonObject response) {
                                super.onSuccess(response);

                                MxLog.infoObjects("律师事务所通讯录信息" + response);
                                final JsonObject result = response;
                                // Parsing and the adapter update are posted to the main thread,
                                // because the list view must only be changed there.
                                ThreadUtil.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdvisoryLayerListResp resp = EnterpriseAddBookManager.parseAdvisoryLayerList(result);

                                        if (resp != null) {
                                            lawFirms = resp.getLawFirms();

                                            // A null list and an empty list both take the toast
                                            // branch; for example, zero firms shows 律师事务所为空 and
                                            // sets no adapter.
                                            if (lawFirms != null && lawFirms.size() > 0) {
                                                lawFirmAdapter = new AdvisoryLawfirmAdapter(LawAdvisoryLayerListActivity.this, lawFirms);
                                                lawFirmListView.setAdapter(lawFirmAdapter);
                                                lawFirmListView.setOnItemClickListener(lawFirmClickListener);
                                            } else {
                                                WidgetUtil.showToast("律师事务所为空");
                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, @Nullable JsonObject failure) {
                                // A failure only reaches the base callback, and the screen stays
                                // blank with no message.
                                super.onFailure(code, failure);

                            }
                        });
            }
        });

    }

}
