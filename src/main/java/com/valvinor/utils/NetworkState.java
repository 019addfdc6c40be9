/*
 * Reports connectivity as an int taken from the ConnectivityManager's active network. The state is
 * read fresh on every call, using the context passed to the constructor.
 */
package com.valvinor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

	private Context context;

	public NetworkState(Context context) {
		this.context = context;
	}

	/** 0 without a connected network, else 1. */
	public int getState() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as 0.
		return info != null && info.isConnected() ? 1 : 0;
	}
}
