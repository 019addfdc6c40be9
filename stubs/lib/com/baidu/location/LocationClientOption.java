// Stand-in for Baidu's location SDK: request options (kept only; the stand-in has no device).
package com.baidu.location;

/**
 * These setters ignore their values here, while the SDK's setters store them.
 */
public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}
}
