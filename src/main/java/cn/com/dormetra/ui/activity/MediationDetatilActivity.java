/*
 * Shows one mediation record, chosen by the "opNumber" intent extra. onCreate binds views and
 * listeners, then loadData starts a chain: the mediation history request, once it succeeds, starts
 * the conference-history request, and only that second request's callbacks post bindRecordViews to
 * the main thread. The results are kept in historyBean and confHistoryRecord, which the
 * start-video button later reads to list recorded videos in a dialog. If the first request fails,
 * nothing is bound and the video button reports that there are no videos.
 */
package cn.com.dormetra.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.HistoryVideoAdapter;
import cn.com.dormetra.ui.adapter.MediationPersonAdapter;
import cn.com.dormetra.ui.layout.VideoListDialog;
import cn.com.dormetra.util.HistoryRecordManager;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.ContactPhotoHelper;
import com.telvilix.mhsdk.contact.ContactUtil;
import com.telvilix.mhsdk.record.ConfHistoryRecord;
import com.telvilix.mhsdk.record.MediationHistoryRecord;
import com.telvilix.mhsdk.record.RecordRequestUtil;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.List;

public class MediationDetatilActivity extends BaseActivity {

    @BindView(com.alibaba.mobileim.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.mx_history_record_icon)
    ImageView historyRecordIcon;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_person_position)
    TextView tvPersonPosition;
    @BindView(R.id.tv_person_address)
    TextView tvPersonAddress;
    @BindView(R.id.tv_mediation_conpleted_num)
    TextView tvMediationConpletedNum;
    @BindView(R.id.listView_mediation_person)
    ListView listViewMediationPerson;
    @BindView(R.id.text_time)
    TextView tvTime;
    @BindView(R.id.text_name_phone)
    TextView tvPhone;
    @BindView(R.id.iv_start_video)
    ImageView ivStartVideo;
    @BindView(R.id.tv_mediation_ending_content)
    TextView tvMediationEndingContent;


    /**
     * Set by the mediation request's success callback, and stays null if that request fails.
     */
    MediationHistoryRecord.MediationHistoryBean historyBean;
    /**
     * Set by the conference request's success callback; while it is null, the start-video button
     * only shows the no-video toast.
     */
    ConfHistoryRecord confHistoryRecord;
    String opNumber;
    VideoListDialog videoListDialog;
    MediationPersonAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listeners below are attached, because ivStartVideo and ivBack are
        // assigned by this binding.
        ButterKnife.bind(this);
        // The same opNumber keys both the mediation request and the conference request.
        opNumber = getIntent().getStringExtra("opNumber");
        ivStartVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Treats a missing record, a null history list and an empty history list alike, as
                // no video.
                if (confHistoryRecord == null || confHistoryRecord.getConfHistories() == null || confHistoryRecord.getConfHistories().size() <= 0) {
                    WidgetUtil.showToast("暂无视频");
                } else {
                    // Only the first conference history's recordings are listed in the dialog.
                    List<ConfHistoryRecord.ConfRecords> list = (confHistoryRecord.getConfHistories().get(0)).getConfRecords();
                    HistoryVideoAdapter adapter = new HistoryVideoAdapter(MediationDetatilActivity.this, R.layout.history_video_layout, list);
                    videoListDialog = new VideoListDialog(MediationDetatilActivity.this, adapter, new VideoListDialog.ISelectEventListener() {
                        @Override
                        public void onVideoSelected(ConfHistoryRecord.ConfRecords records) {
                            if (records == null || TextUtils.isEmpty(records.getRecordUri())) {
                                WidgetUtil.showToast("视频录像不存在");
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String recordUri = records.getRecordUri();
                                if (!TextUtils.isEmpty(recordUri)) {
                                    try {
                                        MxLog.infoObjects("RecordUri:" + recordUri);
                                        intent.setDataAndType(Uri.parse(recordUri), "video/*");
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        WidgetUtil.showToast("播放视频失败");
                                    }
                                } else {
                                    WidgetUtil.showToast("视频录像不存在");
                                }

                            }
                        }
                    });
                    WindowManager windowManager = MediationDetatilActivity.this.getWindowManager();
                    Window dialogWindow = videoListDialog.getWindow();
                    Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
                    // If the dialog has no window, the method returns before show, so no dialog
                    // appears.
                    if (dialogWindow == null) return;
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                    Point size = new Point();
                    d.getSize(size);

                    // For example, on a 1080×1920 screen the dialog is 1080 wide and (int)(1920 ×
                    // 0.6) = 1152 high.
                    lp.height = (int) (size.y * 0.6); // 高度设置为屏幕的0.6
                    lp.width = size.x; // 宽度设置为屏幕
                    dialogWindow.setAttributes(lp);
                    videoListDialog.show();
                }
            }

        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadData();
    }

    private void loadMediationRecord() {
        // Runs on a new thread. Success parses the bean and then starts the conference request;
        // failure only calls super, so the screen stays unbound.
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadMediationHistory(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject data) {
                        super.onSuccess(data);
                        historyBean = HistoryRecordManager.getMediationHistoryRecordBean(data);
                        loadConfRecords();
                    }

                    @Override
                    public void onFailure(int code, @Nullable JsonObject data) {
                        super.onFailure(code, data);
                    }
                });
            }
        });

    }

    private void loadConfRecords() {
        ThreadUtil.postNewThread(new Runnable() {
            @Override
            public void run() {
                RecordRequestUtil.loadConfHistoryByOpNumber(opNumber, new MHOperationCallback.JsonCallback() {
                    @Override
                    public void onSuccess(@Nullable JsonObject data) {
                        super.onSuccess(data);
                        confHistoryRecord = HistoryRecordManager.getConfHistoryInfo(data);
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                bindRecordViews(historyBean, confHistoryRecord);
                            }
                        });

                    }

                    @Override
                    public void onFailure(int code, @Nullable JsonObject data) {
                        super.onFailure(code, data);
                        // Binds on failure too, so the mediation details still appear even without
                        // conference data.
                        ThreadUtil.postMain(new Runnable() {
                            @Override
                            public void run() {
                                bindRecordViews(historyBean, confHistoryRecord);
                            }
                        });
                    }
                });
            }
        });

    }

    private void loadData() {
        loadMediationRecord();
    }

    /**
     * Fills the views only when the bean and its mediation person list are both non-null, and
     * otherwise leaves the layout as inflated. Within that, the time, photo and lawyer details
     * each show only when their own source value is present.
     */
    private void bindRecordViews(MediationHistoryRecord.MediationHistoryBean bean, ConfHistoryRecord record) {
        if (bean != null) {
            if (bean.getMediationPersons() != null) {
                if (!TextUtils.isEmpty(bean.getCtime())) {
                    tvTime.setText(HistoryRecordManager.formatTimestamp(bean.getCtime()));
                }
                if (bean != null && bean.getUserID() != null) {
                    ContactPhotoHelper.forContact(ContactUtil.getContact(bean.getUserID())).loadPhoto(false, historyRecordIcon);
                }
                if (bean != null && bean.getLawinfo() != null) {
                    tvPersonName.setText(bean.getLawinfo().getName());
                    tvPhone.setText(HistoryRecordManager.stripCountryCode(bean.getLawinfo().getMobile()));
                    tvPersonPosition.setText(bean.getLawinfo().getProfession());
                    tvPersonAddress.setText(bean.getLawinfo().getOrganization());
                    // For example, a count of 12 produces "已完成：12宗调解".
                    tvMediationConpletedNum.setText("已完成：" + bean.getLawinfo().getMediationCnt() + "宗调解");
                }
                tvMediationEndingContent.setText(bean.getRemark());

                // Builds a new adapter on each bind, replacing any previous one on the list.
                personAdapter = new MediationPersonAdapter(this, bean.getMediationPersons());
                listViewMediationPerson.setAdapter(personAdapter);
            }
        }
    }

    @Override
    public int getResID() {

        return R.layout.activity_mediation_history_record;
    }
}
