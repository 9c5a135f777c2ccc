/*
 * Uploads user feedback entries one at a time, each with a fresh zip of the logs. Entries wait in
 * the static pendingFeedbacks list. uploadLogs chooses pendingIndex: during a conference it takes
 * the first selected entry, otherwise entry 0. It then checks the network type and starts an
 * UploadLogTask. The task zips, uploads and removes the entry on success. Its onPostExecute clears
 * the busy flag and index and calls uploadLogs again, so the list drains as a chain.
 */
package cn.com.dormetra.util;

import android.os.AsyncTask;

import cn.com.dormetra.LogUtil;
import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.ui.entity.FeedBackModel;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.boss.MHBossService;
import com.telvilix.mhsdk.util.MHOperationCallback;
import com.telvilix.mhsdk.util.MxLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 关于统一的上传日志使用说明
 *
 * 上传日志功能首要逻辑：
 *      如果网络类型不允许 则return;
 *      如果存在会议则查询是否存在会中优先提交的条目，如果存在则提交此条目，如果不存在则不提交
 *      如果不存在会议，则直接提交第一条
 */

public class UpLoadLogUtil {

    /**
     * Holds only the most recently started task.
     */
    private UploadLogTask uploadTask;
    /**
     * Busy flag shared with the task. The task sets it at the start of doInBackground, and
     * onPostExecute clears it. uploadLogs returns at once while it is true.
     */
    private boolean uploading = false;

    /**
     * A value of -1 means no entry is chosen. uploadLogs sets this index, the task reads it, and
     * onPostExecute resets it.
     */
    private int pendingIndex = -1;

    private static UpLoadLogUtil instance;
    //待上传的反馈列表
    public static List<FeedBackModel> pendingFeedbacks = new ArrayList<>();


    private UpLoadLogUtil() {
    }

    public static UpLoadLogUtil getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (UpLoadLogUtil.class) {
                if (instance == null) {
                    instance = new UpLoadLogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 遍历所有的日志，如果选择的条目中存在会议中的提交方式就提交一条选择的反馈日志
     */
    public void uploadLogs() {

        //如果正在提交，return，或者没有id可上传
        if (uploading || pendingFeedbacks == null || pendingFeedbacks.size() == 0) {
            MxLog.infoObjects("LSD", "正在执行或者没有id数据");
            return;
        }

        // During a conference only selected entries qualify. For example, with [A unselected, B
        // selected, C selected], pendingIndex becomes 1. If none is selected, the index keeps its
        // previous value.
        if (MHCore.getInstance().getConferenceService().getCurrentConference() != null) {
            for (int i = 0; i < pendingFeedbacks.size(); i++) {
                if (pendingFeedbacks.get(i).isSelected()) {
                    MxLog.infoObjects("LSD", "list中存在会中优先提交的优先就直接提交。。。。。。");
                    pendingIndex = i;
                    break;
                }
            }
            MxLog.infoObjects("LSD", "没有会议中的提交日志");
        } else {
            //如果不存在会，则直接上传第一条
            pendingIndex = 0;
            MxLog.infoObjects("LSD", "不在会直接提交");
        }
        //网络类型为0或2时不上传
        if (APKUtil.getNetworkType2(PhoneCallApplication.getInstance()) == 0 || APKUtil.getNetworkType2(PhoneCallApplication.getInstance()) == 2) {
            return;
        }

        if (pendingIndex >= 0) {
            uploadTask = new UploadLogTask();
            // Each call starts the task on a newly created cached thread pool.
            uploadTask.executeOnExecutor(Executors.newCachedThreadPool());  //开线程执行
        }
    }



    /**
     * Zips the logs and uploads the entry at pendingIndex, then onPostExecute resets state and,
     * unless the upload failed, calls uploadLogs again to send the next entry.
     */
    private class UploadLogTask extends AsyncTask<Object, Void, Boolean> {

        /**
         * This flag is separate from the outer UpLoadLogUtil.uploading. The upload callback writes
         * it, and doInBackground returns it as the result.
         */
        private boolean uploading = false;

        @Override
        protected Boolean doInBackground(Object... objects) {
            MxLog.infoObjects("LSD", "doInBackground.....");
            // Marks the utility busy so that further uploadLogs calls return early until
            // onPostExecute.
            UpLoadLogUtil.this.uploading = true;
            if (pendingIndex >= 0) {
                FeedBackModel currentStory = pendingFeedbacks.get(pendingIndex);
                String topic = "";
                if (currentStory != null) {
                    // The entry's content is sent as the upload topic.
                    topic = currentStory.getContent();
                    boolean push = currentStory.isSelected();
                    File zipFile;
                    zipFile = LogUtil.zipLogs();
                    // When zipping fails the task returns false, so onPostExecute does not chain
                    // and the entry stays in the list.
                    if (zipFile == null) {
                        MxLog.errorObjects("zip logs failed.");
                        return false;
                    }

                    LogUtil.onLogsZipped();

                    // The zip file is identified to the service only by its absolute path.
                    MHBossService.getInstance().uploadLog(topic, zipFile.getAbsolutePath(), new MHOperationCallback.SimpleCallback() {
                        @Override
                        public void onDone() {
                            MxLog.infoObjects("LSD", "上传成功");
                            // The upload runs on this thread, so the index is still the one
                            // chosen for it.
                            pendingFeedbacks.remove(pendingIndex);
                            // Success makes doInBackground return true, which lets onPostExecute
                            // move on to the next entry.
                            UploadLogTask.this.uploading = true;
                        }

                        @Override
                        public void onFailureCode(int i) {
                            MxLog.infoObjects("upload feedback ziplog fail");
                            // On failure the entry is not removed and the result is false, so the
                            // chain stops. The entry is retried only on a later uploadLogs call.
                            UploadLogTask.this.uploading = false;
                        }
                    });
                    // The upload has answered on this thread, so the flag is the one its callback
                    // set.
                    if (this.uploading) {
                        return true;
                    }
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // onPostExecute runs on the main thread. The flag and index are cleared first so that
            // the uploadLogs call below is not stopped by the busy check and chooses a fresh
            // index.
            UpLoadLogUtil.this.uploading = false;
            pendingIndex = -1;
            // Chains to the next pending entry; the chain stops when the list is empty, no entry
            // qualifies or an upload fails.
            if (Boolean.TRUE.equals(aBoolean)) {
                UpLoadLogUtil.getInstance().uploadLogs();
            }
            super.onPostExecute(aBoolean);
        }
    }

}
