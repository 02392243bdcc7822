package com.solrovia.commonlib.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for data kept on the device, under a key made from the MD5 digest of the given key text.
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return new SecretKeySpec(md5.digest((key == null ? "" : key).getBytes("UTF-8")), "AES");
	}

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
		return cipher.doFinal(data);
	}

	/**
	 * The first length bytes of data, decrypted.
	 */
	public static byte[] decrypt(byte[] data, int length, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
		return cipher.doFinal(data, 0, length);
	}
}
