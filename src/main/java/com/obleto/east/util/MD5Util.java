/*
 * Gives the MD5 hex digest of a string's UTF-8 bytes.
 */
package com.obleto.east.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 as lowercase hex of the UTF-8 bytes.
 */
public class MD5Util {

	public static String getMD5(String s) {
		try {
			// Signum 1 keeps the value positive, and %032x restores any leading zeros to a full 32
			// digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getMD5Str(String s) {
		return getMD5(s);
	}
}
