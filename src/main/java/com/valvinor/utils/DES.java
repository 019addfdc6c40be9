/*
 * Encodes strings both ways. encode runs the UTF-8 bytes of the text through DES and writes each
 * byte as two upper-case hex digits; decode reverses these steps. Both build a fresh Cipher on
 * every call from the same 8-byte key. Both wrap any failure, such as bad hex or bad padding, in a
 * RuntimeException.
 */
package com.valvinor.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with a fixed key; the cipher text travels as upper-case hex. The server
 * uses the same class.
 */
public class DES {

	private static final byte[] KEY = { 'v', 'A', 'l', '7', 'n', 'O', 'r', '3' };

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return c;
	}

	public static String encode(String text) {
		try {
			byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xff makes a negative byte such as -1 print as FF.
				sb.append(String.format("%02X", b[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decode(String hex) {
		try {
			// Each byte takes two hex digits. With PKCS5 padding the cipher text is a multiple of
			// 8 bytes, so a 5-character ASCII text encodes to 16 hex digits. A non-hex pair makes
			// parseInt throw.
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
