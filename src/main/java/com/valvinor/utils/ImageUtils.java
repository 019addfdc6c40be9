/*
 * Two loading paths share this class. House photos for a list are fetched on the caller's thread
 * into cache files under cacheDir/house/<houseId>/ through downloadToFile, which writes a .tmp
 * file and renames it when complete. Single images for views go through load: it checks a static
 * in-memory map keyed by URL, and otherwise downloads on a new thread, stores the result and posts
 * it to the view. Banners and JPEG bytes for uploads have their own static helpers.
 */
package com.valvinor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.valvinor.App;
import com.valvinor.hessian.HessianUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image download, cache and scaling. House photos are cached as files, other images in memory.
 */
public class ImageUtils {

	/**
	 * Used by calling threads and download threads alike, so every access synchronizes on the map
	 * itself.
	 */
	private static Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private static InputStream open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connecting and reading time out after thirty seconds. A timeout throws, and
		// downloadToFile then returns false.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		return conn.getInputStream();
	}

	/** Downloads url into file unless the file is already there; false when it failed. */
	private static boolean downloadToFile(String url, File file) {
		// An existing file counts as cached and is not fetched again. Because of the rename below,
		// a file under the final name is always a complete download.
		if (file.exists()) {
			return true;
		}
		try {
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			InputStream is = open(url);
			OutputStream os = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			// renameTo returns false when the move fails, and the caller treats that like a failed
			// download.
			return tmp.renameTo(file);
		} catch (Exception e) {
			MyLog.e(ImageUtils.class, e);
			return false;
		}
	}

	public static Bitmap bannerToBitMap(String url) {
		return HessianUtils.getHttpBitmap(url);
	}

	/** Saves a banner as a PNG under files/banner/<districtId>/. */
	public static void saveBannerToLocal(Bitmap bmp, String fileName, int districtId, Context context) {
		if (bmp == null) {
			return;
		}
		try {
			// A failure is logged, and the bitmap is then simply not saved.
			File dir = new File(context.getFilesDir(), "banner/" + districtId);
			dir.mkdirs();
			OutputStream os = new FileOutputStream(new File(dir, fileName));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			MyLog.e(ImageUtils.class, e);
		}
	}

	/** JPEG bytes of bmp, the quality lowered step by step until they fit in maxKb kilobytes. */
	public static byte[] bitmapToBytes(Bitmap bmp, int maxKb) {
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Sizes are compared in whole kilobytes by integer division, so up to 1023 extra bytes
		// still pass. Quality goes 100, 90 and so on down to 10 and stops there, even if the
		// result is still too large.
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/** The local cache file of a house photo. */
	public static String getHouseImgFileName(String name, int houseId) {
		// The same path is used by setHouseImg both to download the photo and to decode it.
		return App.getAppContext().getCacheDir().getPath() + "/house/" + houseId + "/" + name + ".jpg";
	}

	/** Downloads a house photo into its cache file and appends it to out. Runs on the caller's thread. */
	public static void setHouseImg(String name, int houseId, List<Bitmap> out) {
		String fileName = getHouseImgFileName(name, houseId);
		// The remote file is IMAGE_ROOT/house/<name>.jpg, while the local copy is also split by
		// houseId. A photo that fails to download or decode is left out of out.
		if (downloadToFile(LocalPrefs.IMAGE_ROOT + "house/" + name + ".jpg", new File(fileName))) {
			Bitmap bmp = BitmapFactory.decodeFile(fileName);
			if (bmp != null) {
				out.add(bmp);
			}
		}
	}

	/** Shows a house photo in view, loaded in the background. */
	public static void setHouseImage(String name, ImageView view) {
		load(LocalPrefs.IMAGE_ROOT + "house/" + name + ".jpg", view, false);
	}

	/** Shows the image at url in view, loaded in the background; refresh skips the memory cache. */
	public static void setUserHead(String username, ImageView view, boolean refresh, String url, Context context) {
		load(url, view, refresh);
	}

	private static void load(final String url, final ImageView view, boolean refresh) {
		Bitmap cached;
		synchronized (cache) {
			// refresh skips reading the map, but the new download still replaces the entry, so
			// later calls see the fresh image.
			cached = refresh ? null : cache.get(url);
		}
		// A hit is set on the calling thread right away, so that thread must be allowed to touch
		// the view.
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bmp = HessianUtils.getHttpBitmap(url);
				if (bmp == null) {
					// A failed download leaves the view as it was and caches nothing, so the next
					// call tries again.
					return;
				}
				synchronized (cache) {
					cache.put(url, bmp);
				}
				// Posting hands the bitmap to the thread that owns the view.
				view.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bmp);
					}
				});
			}
		}.start();
	}

	/** Scales bmp down, keeping its proportions, to fit in maxWidth x maxHeight. */
	public static Bitmap zoomOutImg(Bitmap bmp, int maxWidth, int maxHeight) {
		// The smaller ratio decides, so both sides fit. For example, 800x600 into 400x400 gives
		// min(0.5, 0.667) = 0.5 and a 400x300 result.
		float scale = Math.min((float) maxWidth / bmp.getWidth(), (float) maxHeight / bmp.getHeight());
		if (scale >= 1) {
			return bmp;
		}
		// Math.max keeps each side at least 1 pixel when a very thin bitmap would round down to 0.
		return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
				Math.max(1, (int) (bmp.getHeight() * scale)), true);
	}
}
