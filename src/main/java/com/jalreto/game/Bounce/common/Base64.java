package com.jalreto.game.Bounce.common;

/**
 * Base64 text for the level server, handed on to android.util.Base64.
 */
public final class Base64 {

	public static byte[] decode(String s, int flags) {
		return android.util.Base64.decode(s, flags);
	}

	public static String encodeBytes(byte[] source, int flags) {
		return android.util.Base64.encodeToString(source, flags);
	}
}
