package cn.jpush.android.storage;

import cn.jiguang.api.BaseLogger;

public final class CommonLogger extends BaseLogger {
	private static final String commonTag;
	static {
		char[] chars = "".toCharArray();
		int l = 0;
		// each char is XORed with a repeating five-value key; the first char is always touched
		do {
			int i = l % 5;
			chars[l] = (char) (chars[l] ^ (i != 0 ? (i != 1 ? (i != 2 ? (i != 3 ? 34 : 98) : 65) : 117) : 49));
			l += 1;
		} while (chars.length > l);
		commonTag = new String(chars).intern();
	}

	@Override
	public final String getCommonTag() {
		return commonTag;
	}

}
