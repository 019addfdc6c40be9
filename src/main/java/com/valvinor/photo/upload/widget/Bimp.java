/*
 * The static lists are shared by every screen of the photo flow. GetPicActivity appends picked
 * paths, and PhotoActivity removes the same index from bmp and from paths, so the two lists must
 * stay index-aligned. revitionImageSize decodes each path into a bitmap that fits within 1000
 * pixels per side.
 */
package com.valvinor.photo.upload.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos staged for a house post: paths holds the picked paths (at most 9), bmp the bitmaps decoded
 * from them, and loadedCount how many of paths have been decoded so far.
 */
public class Bimp {
	/**
	 * Counts the entries of paths that already have a bitmap in bmp; PhotoActivity lowers it by
	 * one for each photo deleted.
	 */
	public static int loadedCount = 0;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> paths = new ArrayList<String>();

	/**
	 * Decodes the image at path, halving it until both sides are at most 1000 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Finds the smallest power-of-two reduction that brings both sides to 1000 or less. For
		// 3000x2000, i=1 still gives 1500, and i=2 gives 750x500, so the sample size is 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(path));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
