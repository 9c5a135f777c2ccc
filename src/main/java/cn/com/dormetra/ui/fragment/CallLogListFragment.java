/*
 * Shows a session's call log in a list and keeps it in step with SDK events. Three watchers, on
 * the session, its chat logs and its group, turn each event into a numbered message for mHandler,
 * and postHandle applies that message to the CalllogAdapter: add, remove, clear or refresh.
 * initViews registers the watchers and onDestroy removes them. Coming to rest at the very top
 * loads older entries, and each touch-down on the list is reported to the SessionImFragment.
 */
package cn.com.dormetra.ui.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.activity.SessionActivity;
import cn.com.dormetra.ui.adapter.CalllogAdapter;
import cn.com.dormetra.util.ProgressHandler;

import com.telvilix.mhsdk.group.MHIGroup;
import com.telvilix.mhsdk.group.MHWatch4Group;
import com.telvilix.mhsdk.session.MHIChatLog;
import com.telvilix.mhsdk.session.MHISession;
import com.telvilix.mhsdk.session.MHWatch4ChatLog;
import com.telvilix.mhsdk.session.MHWatch4Session;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.watch.WatchEvent;

public class CallLogListFragment extends BaseFragment {

	private CalllogAdapter adapter;

	private ListView listView = null;

	private GestureDetector gestureDetector;
	SessionImFragment imFragment;

	MHISession session;

	/**
	 * Sets the session and chat fragment as plain fields, not as arguments; initViews and
	 * onDestroy skip all session work when session is null.
	 */
	public static CallLogListFragment newInstance(MHISession session, SessionImFragment imFragment) {
		CallLogListFragment fragment = new CallLogListFragment();
		fragment.session = session;
		fragment.imFragment = imFragment;
		return fragment;
	}

	private ProgressHandler mHandler;

	/**
	 * The watchers never touch the adapter themselves; they post what happened to mHandler, whose
	 * postHandle then changes the adapter.
	 */
	MHWatch4Session.SessionWatcher sessionWatcher = new MHWatch4Session.SimpleSessionWatcher() {

		@Override
		public void onChatLogAdded(MHISession source,
								   MHWatch4Session.CHAT_LOG.Added e) {
			// Codes 20101, 20102 and 20104 carry the added log, the removed log, or nothing for a
			// full clear; postHandle switches on them.
			mHandler.obtainMessage(20101, e.item).sendToTarget();
		}

		@Override
		public void onChatLogRemoved(MHISession source,
									 MHWatch4Session.CHAT_LOG.Removed e) {
			mHandler.obtainMessage(20102, e.item).sendToTarget();
		}

		@Override
		public void onChatLogAllCleared(MHISession source, MHWatch4Session.CHAT_LOG_CLEARED event) {
			mHandler.sendEmptyMessage(20104);
		}
	};


	MHWatch4ChatLog.ChatLogWatcher chatLogWatcher = new MHWatch4ChatLog.SimpleChatLogWatcher() {

		@Override
		public boolean shouldIgnore(MHIChatLog source, WatchEvent event) {

			// Every chat-log event, whatever its kind, becomes a plain list refresh (20109), and
			// the watcher always returns true.
			mHandler.obtainMessage(20109, source).sendToTarget();
			return true;
		}
	};


	MHWatch4Group.GroupWatcher groupWatcher = new MHWatch4Group.SimpleGroupWatcher() {
		@Override
		public boolean filterGroupEvent(MHIGroup source, WatchEvent event) {
			// Compared by reference, so only events from the group the session returns right now
			// cause a refresh (20112).
			if (source == session.getGroup()) {
				mHandler.sendEmptyMessage(20112);
			}
			return true;
		}
	};

	@Override
	public void initViews(View contentView) {

		listView = (ListView) contentView.findViewById(R.id.lv_list);

		if (session != null) {
			adapter = new CalllogAdapter((SessionActivity) getActivity(),
					session);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(adapter);

			// Starts the list scrolled to its last, newest entry.
			listView.setSelection(adapter.getCount() - 1);

			session.addWatcher(sessionWatcher);//添加会话观察者
			session.addWatcher(chatLogWatcher);//添加消息观察者

			MHIGroup group = session.getGroup();
			if (group != null) {
				group.addGroupWatcher(groupWatcher);//添加群组观察者
			}
		}
		setUpHandler();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (session == null) {
			return;
		}
		session.removeWatcher(sessionWatcher);//移除会话观察者
		session.removeWatcher(chatLogWatcher);//移除消息观察者

		MHIGroup group = session.getGroup();
		if (group != null) {
			group.removeWatcher(groupWatcher);//移除群组观察者
		}
	}

	/**
	 * Builds the handler that applies the watcher messages in postHandle; preHandle does nothing.
	 */
	private void setUpHandler() {
		mHandler = new ProgressHandler(getActivity(), new ProgressHandler.IExtraHandler() {

			@Override
			public void preHandle(Message msg) {
			}

			@Override
			public void postHandle(Message msg) {
				// The cast is made for every code, but only 20101 and 20102 use data; for 20104
				// and 20112 obj is null.
				MHIChatLog data = (MHIChatLog) msg.obj;
				CalllogAdapter adapter = CallLogListFragment.this.adapter;
				switch (msg.what) {
				//添加了会话记录
					case 20101:
						// Removing before adding means an item reported twice is listed only once.
						adapter.removeLog(data);
						adapter.addLog(data);
						if (data.isOutgoing()) {  //保持显示在最新发送的消息上面
							listView.setSelection(listView.getCount() - 1);
						}
						break;
					case 20102:
						adapter.removeLog(data);
						break;
					case 20104:
						adapter.clearLogs();
						break;
					case 20109:
					case 20112:
						adapter.notifyDataSetChanged();
						break;
				}
			}
		});
	}


	/**
	 * 聊天滚动
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Older entries load only once the list is at rest, its first position is shown, and
			// that first child's top is at or below the list's top edge (top > -1).
			if (scrollState == SCROLL_STATE_IDLE) {
				if (listView.getFirstVisiblePosition() == 0) {
					if (view.getChildCount() > 0 && view.getChildAt(0).getTop() > -1) {
						MxLog.warnObjects("scroll to top, " +
								"load more log...");
						int position = adapter.loadMoreLogs();  //查询聊天记录
						// Jumps to the position loadMoreLogs returns, so the list does not leap to
						// the first of the newly loaded rows.
						listView.setSelection(position);
					}
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	};


	@Override
	public int getLayoutResId() {
		return R.layout.fragment_calllog_list;
	}

	@Override
	public void setupViews(final Activity activity, View view) {

		listView.setOnScrollListener(scrollListener);
		setupGestureDetector();
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (activity instanceof SessionActivity) {
						// The chat fragment is told only on ACTION_DOWN and only when the host is
						// a SessionActivity.
						imFragment.onListTouchDown();
					}
				}

				gestureDetector.onTouchEvent(event);

				// Returning false lets the ListView still handle the touch, so scrolling and item
				// clicks keep working.
				return false;
			}
		});


	}

	private void setupGestureDetector() {
		// Every callback returns false or does nothing, so the detector is fed events but acts on
		// none of them.
		gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
								   float velocityX, float velocityY) {
				return false;
			}
		});

	}

}
