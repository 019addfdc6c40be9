/*
 * Typed access to the private valvinor_prefs file. Only strings pass through DES, encoded on write
 * and decoded on read. A key must therefore be written and read with the same encrypted flag.
 */
package com.valvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper. Values written with encrypted=true are stored DES-encoded. Every
 * write is committed at once, so close() releases nothing and the wrapper stays usable after it.
 */
public class PrefsWrapper {

	private static final String PREFS_NAME = "valvinor_prefs";
	private SharedPreferences prefs;

	public PrefsWrapper(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, boolean encrypted) {
		// Missing keys read as null for strings, and as false or 0 in the typed getters below.
		String value = prefs.getString(key, null);
		// A value stored without encryption but read with encrypted=true still goes to DES.decode.
		// That call throws a RuntimeException unless the value happens to be valid hex cipher
		// text.
		if (value != null && encrypted && value.length() > 0) {
			value = DES.decode(value);
		}
		return value;
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public boolean setValue(String key, String value, boolean encrypted) {
		// A null value skips encoding and is written as null.
		if (value != null && encrypted) {
			value = DES.encode(value);
		}
		// Each write is its own commit, so two setValue calls are two separate writes and do not
		// happen together.
		return prefs.edit().putString(key, value).commit();
	}

	public boolean setValue(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public boolean setValue(String key, long value) {
		return prefs.edit().putLong(key, value).commit();
	}

	public boolean setValue(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public boolean delete(String key) {
		return prefs.edit().remove(key).commit();
	}

	public void resetAllDefaultValues() {
		// Removes every key in this file, encrypted or not. Other preference files are untouched.
		prefs.edit().clear().commit();
	}

	public void close() {
	}
}
