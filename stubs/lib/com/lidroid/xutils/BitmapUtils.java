// Small replacement for xUtils' BitmapUtils: loads an image URL off the main thread,
// keeps it in a cache folder and shows it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// the last URL asked for each view, so a recycled view shows only its newest image
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private final File mCacheDir;

	/**
	 * The context and both cache sizes are ignored here, so there is no memory cache and the disk
	 * folder is unbounded, whereas xUtils limits both caches to these sizes.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		mCacheDir = new File(diskCachePath);
	}

	public void display(final ImageView view, final String url) {
		mWanted.put(view, url);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(mWanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			File file = new File(mCacheDir, Integer.toHexString(url.hashCode()) + ".img");
			if (!file.exists()) {
				File part = new File(mCacheDir, file.getName() + ".part");
				mCacheDir.mkdirs();
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}
}
