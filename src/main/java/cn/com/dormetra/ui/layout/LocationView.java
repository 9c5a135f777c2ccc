/*
 * Shows the district the device is in and reports it when tapped. On construction it starts a
 * polling location lookup when MHAppRuntimeInfo.isSifa() is true and no district is known yet;
 * otherwise it shows the district saved in preferences. Polling runs locationRunnable on the
 * view's Handler every two seconds until a district arrives or the retries run out, and either
 * outcome is written to the saved district. The static currentLocation is shared by every
 * instance, so after one successful lookup later instances skip locating.
 */
package cn.com.dormetra.ui.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.MHAppPreference;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.util.LocationUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.ThreadUtil;

/**
 * 显示当前定位所在区县的控件，点击时回调当前区县
 */
public class LocationView extends RelativeLayout implements View.OnClickListener {

	/**
	 * 当前位置
	 */
	public static LocationUtil.DetailLocation currentLocation = new LocationUtil.DetailLocation();

	public interface OnClickLocateLayoutListener {

		void onLocationClick(String location);
	}

	private RelativeLayout locateLayout;

	private RollTextView locationTextView;

	private Handler handler;

	/**
	 * 定位刷新的间隔：2秒
	 */
	private final int refreshInterval = 2 * 1000;

	/**
	 * 停止定位的时间：10秒
	 */
	private final int locateTimeout = 10 * 1000;
	/**
	 * Polls left before giving up; 0 means no further poll will be posted.
	 */
	private int retryCount = 0;

	public LocationView(Context context) {
		this(context, null);
	}

	public LocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created in the constructor, so it runs posted Runnables on the looper of the thread that
		// builds the view.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				} // switch
			} // handleMessage
		};
		initView(context);
		MxLog.infoObjects(new Object[] { "LocationView", "LocationView----------------" });
		// Locates only while the shared location has no district; otherwise it reuses the saved
		// choice and shows 未知位置 when none is saved.
		if (MHAppRuntimeInfo.isSifa() && currentLocation != null && TextUtils.isEmpty(currentLocation.district)) {
			startLocating(5);
		} else {
			String selectedDis = MHAppPreference.getInstance().sifaSelectedDistrict.get();
			locationTextView.setText(TextUtils.isEmpty(selectedDis) ? "未知位置" : selectedDis);
		}
	}

	/**
	 * Re-reads the saved district, so the label follows a choice made outside this view.
	 */
	public void refreshLocationText() {
		if (locationTextView != null) {
			String selectedDis = MHAppPreference.getInstance().sifaSelectedDistrict.get();
			locationTextView.setText(TextUtils.isEmpty(selectedDis) ? "未知位置" : selectedDis);
		}
	}

	private OnClickLocateLayoutListener clickListener;

	public void setOnClickLocateLayoutListener(OnClickLocateLayoutListener listener) {
		clickListener = listener;
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.location_layout, this);
		locationTextView = (RollTextView) view.findViewById(R.id.location_tv);
		locateLayout = (RelativeLayout) view.findViewById(R.id.locate_layout);
		locateLayout.setOnClickListener(this);
	}

	/***
	 * 开启定位
	 */
	private void startLocating(int times) {
		// With times 5 and a 2 s interval, polls run at about 2, 4, 6, 8 and 10 s, the last one
		// matching the 10 s timeout given to LocationUtil.
		retryCount = times;
		// 定位刷新的间隔：2秒
		// 停止定位的时间：10秒
		LocationUtil.startLocation(refreshInterval, locateTimeout);
		handler.postDelayed(locationRunnable, refreshInterval);
	}

	private Runnable locationRunnable = new Runnable() {
		@Override
		public void run() {
			LocationUtil.DetailLocation detailLocation = LocationUtil.getDetailLocation();
			// A location without a district counts as a failed poll.
			if (detailLocation != null && detailLocation.district != null) {
				currentLocation = detailLocation;
				// Zeroing the counter also stops the repost check at the end of run.
				retryCount = 0;
				ThreadUtil.postMain(new Runnable() {
					@Override
					public void run() {
						locationTextView.setText(currentLocation.district);
						// 定位成功后设置为默认地址
						MHAppPreference.getInstance().sifaSelectedDistrict.set(currentLocation.district);
					}
				});

			} else {
				// When the count reaches 0 the unknown marker is stored as the district, so later
				// reads of the preference show it too.
				retryCount--;
				if (retryCount == 0) {
					// 重试次数用完仍失败则显示未知位置
					MHAppPreference.getInstance().sifaSelectedDistrict.set("未知位置");
					locationTextView.setText("未知位置");
				}
			}
			MxLog.infoObjects(
					new Object[] { "LocationView", "CURRENT_LOCATION_INFO.province=" + currentLocation.province
							+ " CURRENT_LOCATION_INFO.city=" + currentLocation.city + " CURRENT_LOCATION_INFO.district="
							+ currentLocation.district + " CURRENT_LOCATION_INFO.address=" + currentLocation.address });
			// Reposts itself until a poll succeeds or the last retry is used.
			if (retryCount != 0) {
				handler.postDelayed(this, refreshInterval);
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.locate_layout) {
			if (clickListener != null) {
				// Passes the shared location's district, which can still be null if no lookup has
				// succeeded.
				clickListener.onLocationClick(currentLocation.district);
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void releaseHandler() {
		if (handler != null) {
			// Drops any pending poll so the runnable no longer references this view; call this
			// when the view is discarded.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
