package br.com.belrelia.jt.api.util;

public class Util {
	/** Returns value, or fallback when value is null. */
	public static <T> T coalesce(T value, T fallback) {
		return value != null ? value : fallback;
	}
}
