package com.valvinor.photo.upload.widget;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Temporary files of the photo picker: scaled copies of staged photos and camera shots.
 */
public class FileUtils {

	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/** Saves bm as SDPATH/picName.JPEG. */
	public static void saveBitmap(Bitmap bm, String picName) {
		// A failed write is only printed, so the caller is never told that the file is missing.
		try {
			File dir = new File(SDPATH);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			// Writes a JPEG at quality 90; the stream is flushed and closed before the method
			// returns.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Deletes the scaled copies. */
	public static void deleteDir() {
		delete(new File(SDPATH));
	}

	/** Deletes the photos taken by the camera for a post. */
	public static void delCameraFile() {
		delete(new File(Environment.getExternalStorageDirectory() + "/myimage/"));
	}

	/**
	 * Deletes only the direct children and then the folder itself. A folder that still holds a
	 * subfolder stays, and File.delete reports that only through its return value, which is
	 * ignored here.
	 */
	private static void delete(File dir) {
		// listFiles returns null if the folder does not exist, so a missing folder is skipped.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}
}
