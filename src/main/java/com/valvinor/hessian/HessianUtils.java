package com.valvinor.hessian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.valvinor.api.model.ClientInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HessianUtils {
	/**
	 * Fixed client identity: app name jinhong, source default, and an empty version string.
	 */
	public static ClientInfo getClientInfo() {
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setAppName("jinhong");
		clientInfo.setAppSource("default");
		clientInfo.setAppVersion("");
		return clientInfo;
	}
	
	/**
	 * Turns the bytes into Base64 text, so binary data such as an image survives; a null buffer throws
	 * inside the try, so null is returned.
	 */
	public static String fileToBase64(byte[] fileBuffer) {
		String uploadBuffer = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(fileBuffer, 0, fileBuffer.length);
			uploadBuffer = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);// 将打包后的字节数组重新转换成字符串
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null)
					baos.close();
			} catch (Exception e) {
			}
		}
		return uploadBuffer;
	}
	
	/**
	 * Returns null if the URL is malformed, the connection fails or the body cannot be decoded as
	 * an image. Only the connect timeout of 60 s is set.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			// construct the url
			URL myFileURL = new URL(url);
			// get the connection
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// set the time out
			conn.setConnectTimeout(60000);
			// allow input on the connection
			conn.setDoInput(true);
			// don't use the cache
			conn.setUseCaches(false);
			// get the input stream
			InputStream is = conn.getInputStream();
			// get a bit map
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
