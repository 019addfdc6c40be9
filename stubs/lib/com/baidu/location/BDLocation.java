// Stand-in for Baidu's location SDK: one position fix (a network fix with its address).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude, mLongitude;
	private final String mAddress;
	private final String mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	public BDLocation(double latitude, double longitude, String address) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
	}

	public String getTime() {
		return mTime;
	}

	/**
	 * This always returns the network type, whereas Baidu's SDK returns the fix's actual type,
	 * such as 61 for GPS.
	 */
	public int getLocType() {
		return TypeNetWorkLocation;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return mAddress;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
