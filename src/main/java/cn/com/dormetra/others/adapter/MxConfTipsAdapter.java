/*
 * Shows conference tips as list rows and prunes them once a second. The constructor copies the
 * given tips and starts refreshTask on a Handler; each run hands removeExpiredTips to
 * ThreadUtil.postMain and reposts itself, until cancelRefresh removes it. Pruning keeps at most
 * five tips, drops tips that are five seconds old, then notifies the view. setTips replaces the
 * list and prunes at once.
 */
package cn.com.dormetra.others.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dormetra.util.ConfTips;

import com.telvilix.mhapp.R;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话那里的提醒
 * 
 */
public class MxConfTipsAdapter extends BaseAdapter {
   private List<ConfTips> tips = new ArrayList<ConfTips>();
   private Context context;
   /**
    * Bound to the looper of the constructing thread, so the adapter must be built on a looper
    * thread.
    */
   private Handler handler = new Handler();
   // 会话那里最多的消息数量
   private int maxTips = 5;
   // 过期的时间，单位毫秒
   private long expireMillis = 5000;

   public MxConfTipsAdapter(Context context, List<ConfTips> tips) {
      this.context = context;
      // Copies the tips, so later changes to the caller's list do not reach the adapter.
      this.tips.addAll(tips);
      handler.postDelayed(refreshTask, 1000);
   }

   /**
    * Without this call, the task keeps reposting itself every second.
    */
   public void cancelRefresh() {
      handler.removeCallbacks(refreshTask);
   }

   private Runnable refreshTask = new Runnable() {
      @Override
      public void run() {
         removeExpiredTips();
         handler.postDelayed(this, 1000);
      }
   };

   @Override
   public int getCount() {
      return tips.size();
   }

   @Override
   public Object getItem(int position) {
      return tips.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // Missed call is checked first, so a tip that is both a missed call and an alert gets type
      // 0.
      if (position < tips.size()) {
         ConfTips tip = (ConfTips) getItem(position);
         if (tip.isMissedCall()) {
            return 0;
         }
         if (tip.isAlert()) {
            return 1;
         }
         return 2;
      } else {
         // 越界时返回999，表示非法
         return 999;
      }
   }

   @Override
   public int getViewTypeCount() {
      return 3;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ConfTips tip = (ConfTips) getItem(position);
      int type = getItemViewType(position);
      ViewHolder holder = null;
      if (convertView == null) {
         holder = new ViewHolder();
         // type=999 表示越界，打印并返回空白视图
         if (type==999){
            MxLog.error("获取item时数组越界了");
            View view =new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
         }
         switch (type) {
           case 0:
              // 错过通话界面
              convertView = LayoutInflater.from(context).inflate(MHConstants.isTv()?R.layout.mx_item_conf_tips_missedcall
                            :R.layout.mx_item_conf_tips_missedcall_phone,
                      parent, false);

              break;
           case 1:
              // 中间警告
              convertView = LayoutInflater.from(context).inflate(
                      R.layout.mx_item_conf_alert_tips, parent, false);
              break;
           case 2:
              // 普通提醒
              convertView = LayoutInflater.from(context).inflate(
                      R.layout.mx_item_conf_tips, parent, false);
              break;
         }
         holder.contentView = (TextView) convertView.findViewById(R.id.mTipsContent);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      holder.contentView.setText(tip.getContent());
      return convertView;
   }

   public void setTips(List<ConfTips> tips) {
      this.tips.clear();
      this.tips.addAll(tips);
      removeExpiredTips();
   }

   /**
    * 去掉已经过期的提醒
    */
   private void removeExpiredTips() {
      ThreadUtil.postMain(new Runnable() {
         @Override
         public void run() {
            // An empty list returns here, before notifyDataSetChanged.
            if (tips.size() == 0) {
               return;
            }
            // 如果提醒已经超过最大消息数，则删除
            while (tips != null && tips.size() > maxTips) {
               tips.remove(0);
            }
            // Timestamps must be on the elapsedRealtime clock. With now at 20000, a tip stamped
            // 14000 is 6000 ms old and is removed, while one stamped 16000 stays.
            long now = SystemClock.elapsedRealtime();
            // Matches are collected first and removed afterwards, so the loop's indexes stay valid
            // while it runs.
            List<ConfTips> removeTips = new ArrayList<ConfTips>();
            for (int i = 0; i < getCount(); i++) {
               ConfTips tip = tips.get(i);
               if ((now - tip.getTimestamp()) >= expireMillis) {
                  removeTips.add(tip);
               }
            }
            for (ConfTips removeTip : removeTips) {
               if (tips.contains(removeTip)) {
                  tips.remove(removeTip);
               }
            }
            notifyDataSetChanged();
         }
      });
   }

   class ViewHolder {
      TextView contentView;
   }
}
