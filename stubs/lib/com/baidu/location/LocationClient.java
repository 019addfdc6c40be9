// Stand-in for Baidu's location SDK client: start() hands the fix set here (by setFix, or the
// System properties valvinor.lat, valvinor.lon, valvinor.address) to the listeners on the main
// thread; with no fix set it delivers nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation sFix;

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	// Test hook: the fix start() delivers, e.g. new BDLocation(lat, lon, address); null clears it.
	public static void setFix(BDLocation fix) {
		sFix = fix;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/**
	 * The options are ignored here, whereas Baidu's client applies them to the location requests
	 * it makes.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		mStarted = true;
		BDLocation fix = sFix;
		String lat = System.getProperty("valvinor.lat"), lon = System.getProperty("valvinor.lon");
		if (fix == null && lat != null && lon != null) {
			fix = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon),
					System.getProperty("valvinor.address"));
		}
		if (fix == null) {
			return;
		}
		final BDLocation location = fix;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					if (mStarted) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
