package com.solrovia.android.moboplay.util.crypto;

import java.security.MessageDigest;

/**
 * The MD5 of a text, as 32 lower-case hex digits.
 */
public final class DigestUtil {

	private DigestUtil() {
	}

	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
