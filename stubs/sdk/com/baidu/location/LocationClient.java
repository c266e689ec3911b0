package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's location client, which no registry serves. There is no positioning
 * device here: after {@link #start()} the client hands every registered listener, on the main
 * thread, a fix at the place that {@link LocationSetting} names (system properties, 郑州 by
 * default); with a scan span of 1000 ms or more it repeats the fix at that interval until
 * {@link #stop()}. Listeners registered after start() but before the fix is delivered get it too.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** 开始定位；已开始时不重复 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	/** 停止定位，尚未送出的定位结果不再送出 */
	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation currentLocation() {
		if (option.isNeedAddress()) {
			return new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(),
					LocationSetting.province(), LocationSetting.city(), LocationSetting.address());
		}
		return new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(), null, null, null);
	}
}
