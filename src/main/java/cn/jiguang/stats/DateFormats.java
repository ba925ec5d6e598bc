/*
 * Builds two date patterns and a tag string once, when the class is loaded, and then formats the
 * current time with one pattern or the other. The static block fills strings before either format
 * method can run, and both methods only read it.
 */
package cn.jiguang.stats;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats{

	/**
	 * Holds two patterns: index 0 feeds formatLongDate and index 1 feeds formatShortDate.
	 */
	private static final String[] strings;

	public static String defaultTag;

	static {
		// Each pass turns currentEncrypted into a string by XOR-ing every character with a key
		// that cycles through five values by position, so position 7 takes the case 2 key because
		// 7 % 5 = 2.
		String[] strArray = new String[2];
		String currentEncrypted = "";
		int currentStep = -1;
		int stringIndex = 0;
		ORG:
		while (true) {
			char[] chars;
			int length;
			int charIndex;
			boolean process;
			chars = currentEncrypted.toCharArray();
			charIndex = 0;
			length = chars.length;
			process = length <= 1;
			do {
				if (process) {
					int loop = charIndex;
					do {
						char encryptedChar = chars[charIndex];
						char key1;
						switch (loop % 5) {
							case 0:
								key1 = 'v';
								break;
							case 1:
								key1 = 'l';
								break;
							case 2:
								key1 = 4;
								break;
							case 3:
								key1 = 'j';
								break;
							default:
								key1 = '+';
								break;
						}
						chars[charIndex] = (char) (encryptedChar ^ key1);
						loop++;
						if (length != 0) {
							break;
						}
						charIndex = length;
					}
					while (true);
					charIndex = loop;
					process = false;
				} else if (length <= charIndex) {
					String rawString = new String(chars).intern();
					// currentStep starts at -1, so the default branch stores index 0 and moves to
					// step 0. Step 0 stores index 1, publishes the array and leaves the labeled
					// loop.
					switch (currentStep) {
						case 0:
							strArray[stringIndex] = rawString;
							strings = strArray;
							break ORG;
						default:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 0;
							stringIndex = 1;
					}
					break;
				} else {
					process = true;
				}
			}
			while (true);
		}
		// defaultTag uses the same five-key cycle but goes to a public field instead of the array.
		String decryptKey = "";
		char[] chars = decryptKey.toCharArray();
		int charIndex = 0;
		int length = chars.length;
		boolean process = length <= 1;
		do {
			if (process) {
				int loop = charIndex;
				do {
					char encryptedChar = chars[charIndex];
					char key;
					switch (loop % 5) {
						case 0:
							key = 'v';
							break;
						case 1:
							key = 'l';
							break;
						case 2:
							key = 4;
							break;
						case 3:
							key = 'j';
							break;
						default:
							key = '+';
							break;
					}
					chars[charIndex] = (char) (encryptedChar ^ key);
					loop++;
					if (length != 0) {
						break;
					}
					charIndex = length;
				}
				while (true);
				charIndex = loop;
				process = false;
			} else if (length <= charIndex) {
				break;
			} else {
				process = true;
			}
		}
		while (true);
		defaultTag = new String(chars).intern();
	}

	/**
	 * A new SimpleDateFormat on each call keeps callers from sharing one instance, since
	 * SimpleDateFormat holds mutable state and is not thread-safe.
	 */
	public static String formatShortDate() {
		return new SimpleDateFormat(strings[1]).format(new Date());
	}

	public static String formatLongDate() {
		return new SimpleDateFormat(strings[0]).format(new Date());
	}
}
