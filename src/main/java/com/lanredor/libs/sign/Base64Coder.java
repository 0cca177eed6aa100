package com.lanredor.libs.sign;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {
	/** Base64 (standard alphabet, no line breaks) of the text's UTF-8 bytes. */
	public static String encodeString(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
