/*
 * Implements the RC4 stream cipher and uses it to turn hex-encoded encrypted links back into text.
 * decode derives a numeric key string from an expiry value and a movie id. decrypt parses the hex
 * with hexToChar, runs the keystream over the bytes and picks a charset. Each instance shares the
 * S-box and the x and y indexes across calls: makeKey resets them, and each later crypt call
 * continues the keystream where the previous one stopped, so a key must be set before crypting.
 */
package com.gallaria.android.Api;

public final class RC4 {
	public static final int UNINITIALIZED = 0;
	public static final int ENCRYPT = 1;
	public static final int DECRYPT = 2;
	private static final int BLOCK_SIZE = 1;
	private int[] sBox = new int[256];
	private int x, y;
	private int state;
	private String cipherName = "RC4";

	/**
	 * Accepts only 0-9, a-f and A-F.
	 */
	public static boolean isHex(char ch) {
		String hexLower = "0123456789abcdef";
		String hexUpper = "0123456789ABCDEF";

		if (hexLower.indexOf(ch) >= 0 || hexUpper.indexOf(ch) >= 0)
			return true;
		else
			return false;
	}

	public static byte[] hexToChar(String s)
	{
		int length = s.length();
		byte[] chuoi;

		int i = 0;

		// With a 0x prefix, reading starts after it and the output is one byte shorter. For
		// "0x4142" the length is 6, the array holds 2 bytes, and the pairs 41 and 42 become 0x41
		// and 0x42.
		if (s.charAt(0) == '0' && (s.charAt(1) == 'x' || s.charAt(1) == 'X')) {
			i = 2;
			chuoi = new byte[length / 2 - 1];
		} else
			chuoi = new byte[length / 2];

		int index = 0;

		// Skips any leading non-hex characters before the first pair.
		while (!isHex(s.charAt(i)))
			i++;

		while (i < length) {
			String ch = s.substring(i, i + 2);

			// A non-hex pair writes a placeholder byte without advancing the output index
			if (isHex(ch.charAt(0)) && isHex(ch.charAt(1)))
				chuoi[index++] = (byte) (Integer.parseInt(ch, 16));
			else
				chuoi[index] = (byte) (Integer.parseInt("00A0", 16));

			i = i + 2;
		}

		return chuoi;
	}

	public static String decode(String url, int nExpire, int nMovieID) {
		String Result = "";
		int m_nKey;
		String skeyRc4 = "";
		if (nMovieID > 0 && !url.equals("")) {

			// The key is the expire value modulo the digit sum of the movie id
			m_nKey = 0;
			// For nMovieID 123 the digits add to 6, so an nExpire of 100 gives the key "4". An id
			// of 0 or less, or an empty url, skips this and returns an empty string.
			do {
				m_nKey = m_nKey + nMovieID % 10;
				nMovieID = nMovieID / 10;
			} while (nMovieID > 0);

			skeyRc4 = String.valueOf(nExpire % m_nKey);

			Result = RC4.decrypt(url, skeyRc4);
		}

		return Result;
	}

	public static String decrypt(String text, String keyRC4) {
		String nLink = "";
		try {
			// encrypt
			RC4 rc4 = new RC4();
			// Both init calls run makeKey, which resets the S-box and indexes, so only the last
			// call decides the keystream; RC4 uses the same operation in both directions.
			rc4.engineInitEncrypt(keyRC4.getBytes());

			// decrypt
			rc4.engineInitDecrypt(keyRC4.getBytes());
			byte[] ArrByteData = rc4.crypt(RC4.hexToChar(text));

			// Pick the charset from the byte order mark
			if (ArrByteData[0] == -17 && ArrByteData[1] == -69) {
				nLink = new String(ArrByteData, "UTF-8");
			} else if (ArrByteData[0] == -2 && ArrByteData[1] == -1) {
				nLink = new String(ArrByteData, "UTF-16");
			} else if (ArrByteData[0] == -1 && ArrByteData[1] == -2) {
				nLink = new String(ArrByteData, "UTF-16");
			} else {
				nLink = new String(ArrByteData);
			}
		} catch (Exception e) {
			// Any exception is printed, and the method then returns the empty string it started
			// with.
			System.out.println("EXXXXX " + e);
		}

		return nLink;
	}

	public final Object clone() throws CloneNotSupportedException {
		// Cloning is not supported.
		throw new CloneNotSupportedException();
	}

	public int engineBlockSize() {
		return RC4.BLOCK_SIZE;
	}

	public void engineInitEncrypt(byte[] key) throws CryptoException {
		makeKey(key);
		state = RC4.ENCRYPT;
	}

	public void engineInitDecrypt(byte[] key) throws CryptoException {
		makeKey(key);
		state = RC4.ENCRYPT;
	}

	protected int engineUpdate(byte[] in, int inOff, int len, byte[] out,
			int outOff) {
		if (len < 0) {
			throw new IllegalArgumentException("inLen < 0");
		}

		if (getState() == ENCRYPT) {
		}

		// Check for intersection. If data overlaps, then we copy input.
		if (in == out) {
			if ((outOff >= inOff && outOff < (inOff + len))
					|| (inOff >= outOff && inOff < (outOff + len))) {
				byte[] newin = new byte[len];
				System.arraycopy(in, inOff, newin, 0, len);
				in = newin;
				inOff = 0;
			}
		}
		rc4(in, inOff, len, out, outOff);

		// Reports the number of bytes processed, which is always len.
		return len;
	}

	/**
	 * This is the RC4 output step: advance x, add sBox[x] into y, swap the two entries, then XOR
	 * the input byte with the entry at the index of their sum. x and y persist between calls.
	 */
	private void rc4(byte[] in, int inOff, int len, byte[] out, int outOff) {
		for (int i = 0; i < len; i++) {
			x = (x + 1) & 0xff;
			y = (sBox[x] + y) & 0xff;
			int tmp = sBox[x];
			sBox[x] = sBox[y];
			sBox[y] = tmp;

			out[outOff++] = (byte) ((in[inOff++] ^ sBox[(sBox[x] + sBox[y]) & 0xff]) & 0xff);
		}
	}

	/**
	 * Key scheduling starts from the identity permutation and swaps each entry with one picked by
	 * adding key bytes. The key is cycled when it is shorter than 256 bytes, and a null or empty
	 * key throws CryptoException.
	 */
	private void makeKey(byte[] userKey) throws CryptoException {
		if (userKey == null) {
			throw new CryptoException(getAlgorithm() + ": Null user key");
		}
		int keyLength = userKey.length;
		if (keyLength == 0) {
			throw new CryptoException(getAlgorithm()
					+ ": Invalid user key length");
		}
		x = y = 0;
		for (int i = 0; i < 256; i++) {
			sBox[i] = i;
		}

		int i1 = 0;
		int i2 = 0;
		for (int i = 0; i < 256; i++) {
			i2 = (userKey[i1] & 0xff) + sBox[i] + i2 & 0xff;
			int tmp = sBox[i];
			sBox[i] = sBox[i2];
			sBox[i2] = tmp;
			i1 = (i1 + 1) % keyLength;
		}
	}

	// final methods
	public final String getAlgorithm() {
		return cipherName;
	}

	public final int getState() {
		return state;
	}

	/**
	 * Allocates a fresh buffer of length bytes and fills it from data starting at pos.
	 */
	public final byte[] crypt(byte[] data, int pos, int length) {
		byte[] buffer = new byte[length];
		engineUpdate(data, pos, length, buffer, 0);
		return buffer;
	}

	public final byte[] crypt(byte[] data) {
		byte[] buffer = new byte[data.length];
		engineUpdate(data, 0, data.length, buffer, 0);
		return buffer;
	}

	public final void crypt(byte[] in, int in_offset, int length, byte[] out,
			int out_offset) {
		engineUpdate(in, in_offset, length, out, out_offset);
	}
}
