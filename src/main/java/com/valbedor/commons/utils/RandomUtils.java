/*
 * Builds a string from the prefix, a random number from 0 to length-1, and the postfix.
 */
package com.valbedor.commons.utils;

import java.util.Random;

public class RandomUtils {

	public static String createRandomString(String prefix, int length, String postfix) {
		Random rnd = new Random();
		// The remainder keeps the sign of nextInt, so abs is needed: with length 10, a draw of -37
		// gives -7 and then 7. A length of 0 throws ArithmeticException.
		int i = Math.abs(rnd.nextInt() % length);
		return prefix + i + postfix;
	}
	

}
