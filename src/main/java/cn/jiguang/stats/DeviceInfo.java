/*
 * Gathers device identifiers and installed SDK versions from an Android Context into one shared
 * instance, and copies some of them into ConfigStore. Callers get the instance from getInstance
 * and call init with a non-null Context, which runs collectInfo; after that they read the cached
 * values through the getters. collectInfo can also be called directly to refresh every field. The
 * getters return null until it has run.
 */
package cn.jiguang.stats;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.c.connect.DeviceIdentifiers;
import cn.jiguang.c.connect.MessageDispatcher;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceInfo {

	/**
	 * Five strings built by the static block: [0] is the warning for a null Context, [1] a serial
	 * value treated as missing, [2] the secure-setting key, [3] the log tag and [4] the separator
	 * inside deviceInfo.
	 */
	private static final String[] strings;

	private String cachedTag;
	private String deviceId;
	private String secondaryId;
	private String androidId;
	private String sdkList;
	/**
	 * Guards init so collection runs once. It becomes true only after a non-null Context has been
	 * processed, so a call with null leaves a later call free to try again.
	 */
	private transient AtomicBoolean initialized = new AtomicBoolean(false);
	private String deviceInfo;
	private static DeviceInfo instance;

	static {
		// Each string is XOR-ed position by position with a five-key cycle. currentStep walks -1,
		// 0, 1, 2, 3 to fill indexes 0 through 4 in order, then the array is published.
		String[] strArray = new String[5];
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
						char key;
						switch (loop % 5) {
							case 0:
								key = 'l';
								break;
							case 1:
								key = 'k';
								break;
							case 2:
								key = 'F';
								break;
							case 3:
								key = 's';
								break;
							default:
								key = 9;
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
					String rawString = new String(chars).intern();
					switch (currentStep) {
						case 0:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 1;
							stringIndex = 2;
							break ;
						case 1:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 2;
							stringIndex = 3;
							break ;
						case 2:
							strArray[stringIndex] = rawString;
							stringIndex = 4;
							currentEncrypted = "";
							currentStep = 3;
							break ;
						case 3:
							strArray[stringIndex] = rawString;
							strings = strArray;
							break ORG;
						default:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 0;
							stringIndex = 1;
							break ;
					}
					break;
				} else {
					process = true;
				}
			}
			while (true);
		}
	}

	private DeviceInfo() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static DeviceInfo getInstance() {
		if (null == instance) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void init(Context ctx) {
		if (!initialized.get()) {
			if (ctx != null) {
				collectInfo(ctx);
				initialized.set(true);
			}
		}
	}

	public String getSdkList() {
		return sdkList;
	}

	public void collectInfo(Context ctx) {
		if (ctx == null) {
			Logger.warn(strings[3], strings[0]);
			return;
		}
		cachedTag = cn.jiguang.utils.DeviceInfo.getImei(ctx, cachedTag);
		// set android id
		try {
			// Any exception from the settings lookup is dropped, and a null or empty result is
			// turned into an empty string just below.
			androidId = Settings.Secure.getString(ctx.getContentResolver(), strings[2]);
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		deviceId = DeviceIdentifiers.getDeviceId(ctx);
		secondaryId = DeviceIdentifiers.getSecondaryId(ctx);
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		// Joins the three SDK versions with no separator, passing " " as the second argument to
		// each lookup. buildDeviceInfo then receives the result, and its return value replaces
		// sdkList.
		sdkList = dispatcher.getSdkVersion(SdkType.JPUSH.name(), " ") + ""
				+ dispatcher.getSdkVersion(SdkType.JANALYTICS.name(), " ") + ""
				+ dispatcher.getSdkVersion(SdkType.JSHARE.name(), " ");
		sdkList = cn.jiguang.utils.DeviceInfo.buildDeviceInfo(ctx, sdkList);

		// These locals shadow the deviceId and androidId fields, so the values read here feed only
		// deviceInfo and ConfigStore. The fields keep the values set earlier in this method.
		String deviceId = cn.jiguang.utils.DeviceInfo.obtainDeviceId(ctx);
		String androidId = cn.jiguang.utils.DeviceInfo.getAndroidId(ctx);
		String macAddress = cn.jiguang.utils.DeviceInfo.getMacAddress2(ctx, " ");
		String imei = cn.jiguang.utils.DeviceInfo.getImei(ctx, " ");
		String serial = Build.SERIAL;

		// Each missing part becomes a single space, so every slot in deviceInfo stays non-empty
		// and the number of separators stays fixed.
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = " ";
		}
		if (StringUtils.isEmpty(androidId)) {
			androidId = " ";
		}
		if (StringUtils.isEmpty(macAddress)) {
			macAddress = " ";
		}
		if (StringUtils.isEmpty(imei)) {
			imei = " ";
		}
		// A serial equal to strings[1], ignoring case, is treated the same as an empty one.
		if (StringUtils.isEmpty(serial) || strings[1].equalsIgnoreCase(serial)) {
			serial = " ";
		}

		ConfigStore.setImei(imei);
		ConfigStore.setAndroidId(androidId);
		ConfigStore.setMacAddress(macAddress);
		// Six parts joined by five strings[4] separators, in this order: idSource, deviceId, imei,
		// androidId, macAddress, serial.
		deviceInfo = cn.jiguang.utils.DeviceInfo.idSource + strings[4] + deviceId + strings[4] + imei + strings[4] + androidId + strings[4] + macAddress + strings[4] + serial;
	}


	public String getSecondaryId() {
		return secondaryId;
	}
}
