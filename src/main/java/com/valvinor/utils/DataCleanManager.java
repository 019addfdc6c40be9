/*
 * Empties the cache directory recursively but leaves the directory itself in place. Failed deletes
 * are ignored.
 */
package com.valvinor.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	/** Deletes everything in the app's cache directory. */
	public void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A directory can only be deleted once it is empty, so its contents are removed
				// first.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
