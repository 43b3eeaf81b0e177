/*
 * Returns the MD5 digest of a string's bytes in the platform default charset as 32 lowercase hex
 * digits, or null if hashing throws, as it does for a null argument.
 */
package com.dradera.mobile.pay;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String str) {
		char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] b = md.digest();
			char chars[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = b[i];
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
