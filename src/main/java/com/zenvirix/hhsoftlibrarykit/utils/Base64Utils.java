/*
 * Base64-encodes a string's default-charset bytes with no line breaks.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.util.Base64;

public class Base64Utils {
	public static String encodeBase64(String content) {
		return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
	}
}
