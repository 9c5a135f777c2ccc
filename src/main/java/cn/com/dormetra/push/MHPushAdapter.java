/*
 * Routes push messages to app-side effects. registerHandlers gives one shared HandlerAdapter
 * several "mx." type keys and gives the SDK's DmCommandHandler the key "mx.dm.command". The
 * adapter re-parses each Gson payload as an org.json object and calls dispatch. dispatch acts on
 * three kinds of type: any type starting with "mx.fx." goes to EventHandlerFx, "mx.param.config"
 * can update the TLS preference, and "mx.feed.finish_problem" queues a log upload. All other types
 * fall through without effect.
 */
package cn.com.dormetra.push;

import cn.com.dormetra.ui.entity.FeedBackModel;
import cn.com.dormetra.util.JsonUtil;
import cn.com.dormetra.util.SharePreferenceUtil;
import cn.com.dormetra.util.UpLoadLogUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.common.PushHandler;
import com.telvilix.mhsdk.newtork.push.MHIPushMessageHandler;
import com.telvilix.mhsdk.newtork.push.MHPushDispatcher;
import com.telvilix.mhsdk.util.MxLog;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MHPushAdapter {

    private static HashMap<IPushMessageListener,HashSet<String>> listenerTopics = new HashMap<>();
    private static HashSet<IPushMessageListener> listeners = new HashSet<>();

    static HandlerAdapter handlerAdapter = new HandlerAdapter();
    static PushHandler.DmCommandHandler dmCommandHandler = new PushHandler.DmCommandHandler();

    public interface IPushMessageListener {
    }

    public static void registerHandlers() {
        // One static HandlerAdapter serves all seven app keys, so every one of those types ends up
        // in the same dispatch method.
        MHPushDispatcher.getInstance().registerHandler("mx.contact.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.group.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.fx.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.param.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.box.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.bindbox.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.feed.", handlerAdapter);
        MHPushDispatcher.getInstance().registerHandler("mx.dm.command", dmCommandHandler);//sdk中处理某些远程指令用的
    }

    public static class HandlerAdapter implements MHIPushMessageHandler
    {
        @Override
        public void onMessageReceived(String dm_type, JsonObject dm_msg, String dm_ext) {
            try {
                // The payload is round-tripped through toString because dispatch takes an org.json
                // JSONObject. Any exception from parsing or from dispatch, including a
                // JSONException for a missing field, is logged here and dropped.
                dispatch(dm_type,new JSONObject(dm_msg.toString()), dm_ext);
            } catch (Exception e) {
                MxLog.warnObjects(null, e);
            }
        }
    }
    public static void dispatch(String dm_type, JSONObject dm_msg,String dm_ext) throws JSONException {
        if (dm_type.startsWith("mx.fx.")){
            EventHandlerFx.handleRouse(dm_type,dm_msg,dm_ext);
        } else if (dm_type.equals("mx.param.config")) {
            //tls配置
            String dmName = dm_msg.getString("param_name");
            // getString throws JSONException if param_name or param_value is absent; that ends the
            // dispatch.
            String dmValue = dm_msg.getString("param_value");
            // Only the "tls_on" parameter is acted on, and its value string is stored as given.
            if (dmName.equals("tls_on")) {
                SharePreferenceUtil.setTlsOn(dmValue);
            }
        } else  if (dm_type.equals("mx.feed.finish_problem")) {
            String feedId = JsonUtil.optString(dm_msg, "feedid");
            boolean isConfFeed = JsonUtil.optBoolean(dm_msg, "immediately", false);
            // An empty or null feedid ends processing, so no feedback is queued.
            if ("".equals(feedId) || feedId == null) {
                return;
            }
            MxLog.infoObjects("LogUtil", "feedid:" + feedId + ",isconfFeed：" + isConfFeed);
            FeedBackModel feedBackModel = new FeedBackModel();
            feedBackModel.setContent(feedId);
            // The selected flag carries "immediately", which is false when the field is absent.
            feedBackModel.setSelected(isConfFeed);
            // A feedback equal to one already pending is not added again and starts no upload. A
            // new one is appended, then uploadLogs runs.
            if (!UpLoadLogUtil.pendingFeedbacks.contains(feedBackModel)) {
                UpLoadLogUtil.pendingFeedbacks.add(feedBackModel);
                UpLoadLogUtil.getInstance().uploadLogs();
            }
        }

    }


}
