/*
 * Encodes byte arrays to Base64 text with the alphabet A-Z, a-z, 0-9, '+' and '/' and '=' padding.
 * A static block fills the lookup tables once. encode then turns each full group of three bytes
 * into four characters and pads the last one or two leftover bytes.
 */
package com.dradera.mobile.pay;

public final class Base64Encoder {
	private static final byte[] decodeTable;
	private static final char[] encodeTable;

	static {
		decodeTable = new byte[128];
		encodeTable = new char[64];

		for (int i = 0; i < 128; ++i) {
			decodeTable[i] = -1;
		}

		for (int i = 90; i >= 65; --i) {
			decodeTable[i] = (byte) (i - 65);
		}

		for (int i = 122; i >= 97; --i) {
			decodeTable[i] = (byte) (i - 97 + 26);
		}

		for (int i = 57; i >= 48; --i) {
			decodeTable[i] = (byte) (i - 48 + 52);
		}

		decodeTable[43] = 62;
		decodeTable[47] = 63;

		// encodeTable maps a 6-bit value to its character: 0-25 to 'A'-'Z', 26-51 to 'a'-'z',
		// 52-61 to '0'-'9', then 62 to '+' and 63 to '/'.
		for (int i = 0; i <= 25; ++i) {
			encodeTable[i] = (char) (65 + i);
		}

		for (int i = 26, j = 0; i <= 51; ++i, ++j) {
			encodeTable[i] = (char) (97 + j);
		}

		for (int i = 52, j = 0; i <= 61; ++i, ++j) {
			encodeTable[i] = (char) (48 + j);
		}

		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}

	public static String encode(byte[] buffer) {
		if (buffer == null) {
			return null;
		}

		int len = buffer.length * 8;

		if (len == 0) {
			return "";
		}

		// Lengths are counted in bits: 4 bytes give len 32, so n is 1 full group and mod is 8, and
		// the result gets room for 8 characters.
		int mod = len % 24;
		int n = len / 24;
		char[] result = new char[mod != 0 ? (n + 1) * 4 : n * 4];
		int i = 0;
		int index = 0;

		for (int j = 0; i < n; ++i, index = j) {
			byte b1 = buffer[index];
			byte b2 = buffer[(j = index + 1)];
			j += 1;
			byte b3 = buffer[j];
			j += 1;

			byte b4 = (byte) (b2 & 0xF);
			byte b5 = (byte) (b1 & 0x3);
			// Java bytes are signed, so >> copies the sign bit; the XOR clears those copied top
			// bits, e.g. 0xFF gives index 63 rather than a negative one.
			byte b1_1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 0xC0);
			byte b2_1 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			byte b3_1 = (b3 & 0xFFFFFF80) == 0 ? (byte) (b3 >> 6)
					: (byte) (b3 >> 6 ^ 0xFC);
			int k = i * 4;
			result[k] = encodeTable[b1_1];
			result[(k + 1)] = encodeTable[(b2_1 | b5 << 4)];
			result[(k + 2)] = encodeTable[(b3_1 | b4 << 2)];
			result[(k + 3)] = encodeTable[(b3 & 0x3F)];
		}

		// mod 8 means one byte is left, giving two characters and two '=' pads; mod 16 means two
		// bytes, giving three characters and one '='.
		if (mod == 8) {
			byte b = buffer[index];
			byte b2 = (byte) (b & 0x3);
			byte b1 = (b & 0xFFFFFF80) == 0 ? (byte) (b >> 2) : (byte) (b >> 2 ^ 0xC0);
			result[(i * 4)] = encodeTable[b1];
			result[(i * 4 + 1)] = encodeTable[(b2 << 4)];
			result[(i * 4 + 2)] = '=';
			result[(i * 4 + 3)] = '=';
		} else if (mod == 16) {
			byte b1 = buffer[index];
			byte b2 = buffer[(index + 1)];
			byte b3 = (byte) (b2 & 0xF);
			byte b4 = (byte) (b1 & 0x3);
			byte b5 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
			byte b6 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 0xF0);
			result[(i * 4)] = encodeTable[b5];
			result[(i * 4 + 1)] = encodeTable[(b6 | b4 << 4)];
			result[(i * 4 + 2)] = encodeTable[(b3 << 2)];
			result[(i * 4 + 3)] = '=';
		}

		return new String(result);
	}
}
