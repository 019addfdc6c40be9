/*
 * Holds one partial wake lock per caller-supplied tag in a map: acquire creates and holds a new
 * lock under the tag, and release removes it and lets it go. Both methods are synchronized on this
 * object, so map updates from different threads do not interleave.
 */
package com.valvinor.service;

import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One partial wake lock per task, held from acquire to release.
 */
public class ValviNorServiceWakeLock {

	private PowerManager powerManager;
	private Map<Object, PowerManager.WakeLock> locks = new HashMap<Object, PowerManager.WakeLock>();

	public ValviNorServiceWakeLock(PowerManager powerManager) {
		this.powerManager = powerManager;
	}

	public synchronized void acquire(Object tag) {
		// A new lock is created on each call, all with the same "ValviNorService" name.
		PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ValviNorService");
		lock.acquire();
		locks.put(tag, lock);
	}

	public synchronized void release(Object tag) {
		// An unknown or already released tag finds no lock and does nothing.
		PowerManager.WakeLock lock = locks.remove(tag);
		if (lock != null) {
			lock.release();
		}
	}
}
