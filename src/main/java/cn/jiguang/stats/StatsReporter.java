/*
 * Counts timed events per session in a local cache database, and later uploads a JSON summary of
 * the cached rows and then clears them. recordEvent either inserts a new row or adds to the
 * counters of an existing row found by a composite key. reportAll calls uploadCached and then
 * flushStore. The three database methods are static synchronized, so they share the StatsReporter
 * class lock and never run at the same time, but reportAll holds no lock between its two calls.
 */
package cn.jiguang.stats;

import android.content.Context;
import android.database.Cursor;

import cn.jiguang.c.connect.ReportCache;
import cn.jiguang.c.state.CacheDatabase;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.c.state.SessionInfo;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.SessionUtils;
import cn.jiguang.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatsReporter {

	/**
	 * Twenty-nine strings filled by the static block at the end of the class: JSON keys, the log
	 * tag strings[16], log messages and the date pattern strings[19].
	 */
	private static final String[] strings;

	/**
	 * Writes the five fields of toJsonBasic plus a nested object under strings[4] that holds the
	 * three duration bucket counts. A JSONException is printed, and the object built so far is
	 * still returned.
	 */
	private static JSONObject toJsonFull(SessionInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put(strings[8], info.getTag());
			json.put(strings[3], info.getType());
			json.put(strings[0], info.getPath());
			json.put(strings[2], info.getKey());
			json.put(strings[1], info.getRetries());

			JSONObject stats = new JSONObject();
			stats.put(strings[7], info.getInterval());
			stats.put(strings[6], info.getTimeout());
			stats.put(strings[5], info.getOffset());

			json.put(strings[4], stats);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Order matters: flushStore clears the table, so running it first would leave uploadCached
	 * nothing to send. flushStore still runs when uploadCached returns early because reporting is
	 * disabled, so those rows are dropped without being sent.
	 */
	public static void reportAll(Context ctx) {
		if (null == ctx) {
			return;
		}
		uploadCached(ctx);
		flushStore(ctx);
	}

	public static synchronized void recordEvent(Context ctx, int event, long duration, int tag) {
		Logger.verbose(strings[16], strings[17]);
		String sessionId = SessionUtils.getSessionId(ctx);
		String imei = ConfigStore.getImei() == null ? "" : ConfigStore.getImei();
		String localIp = DeviceInfo.getLocalIpAddress();
		// The key joins sessionId, event, imei and the local IP with no separators, so the same
		// four values always map to the same row.
		String key =  sessionId + "" + event + "" + imei + "" + localIp;
		Logger.debug(strings[16], new StringBuilder(strings[9]).append(key).append(strings[14]).append(duration).toString());
		int interval = 0;
		int timeout = 0;
		int offset = 0;
		// limit stays 0 in this method, so an update keeps the stored limit unchanged.
		int limit = 0;

		// build interval data
		if (tag == 0) {
			// The duration is sorted only when tag is 0: 800 ms sets interval, 2500 ms sets
			// timeout and 4000 ms sets offset. Exactly 1000 or 3000 falls into the lower bucket.
			// Any other tag leaves all three at 0.
			if (duration <= 1000) {
				interval = 1;
			} else if (duration > 1000 && duration <= 3000) {
				timeout = 1;
			} else if (duration > 3000) {
				offset = 1;
			}
		}
		CacheDatabase dbHelper = CacheDatabase.getInstance(ctx);
		if (null == dbHelper) {
			return;
		}
		if (!dbHelper.openDatabase(true)) {
			Logger.error(strings[16], strings[10]);
			return;
		}
		// An existing row is merged: its state gains tag, retries goes up by one and each bucket
		// adds the new count. A row with retries 2 and interval 1 becomes retries 3 and interval 2
		// after a 500 ms tag-0 event.
		if (dbHelper.hasRecord(key)) {
			Logger.verbose(strings[16], new StringBuilder(strings[11]).append(key).append(strings[18]).toString());
			Cursor cursor = null;
			try {
				cursor = dbHelper.queryRecord(key);
				if (null == cursor) {
					Logger.info(strings[16], strings[15]);
				}
				SessionInfo info = dbHelper.parseEntry(cursor);
				if (null != info) {
					tag = info.getState() + tag;
					int retry = info.getRetries() + 1;
					interval = info.getInterval() + interval;
					timeout = info.getTimeout() + timeout;
					offset = info.getOffset() + offset;
					limit = info.getLimit() + limit;
					dbHelper.updateRecord(key, sessionId, imei, DeviceInfo.getLocalIpAddress(), "" + event, tag, retry, interval,
							timeout, offset, limit);
				} else {
					Logger.info(strings[16], strings[12]);
				}
			} catch (Exception e) {
			} finally {
				// The cursor is closed here even when the merge throws, and the caught exception
				// is dropped.
				if (null != cursor) {
					cursor.close();
				}
			}
		} else {
			Logger.verbose(strings[16], new StringBuilder(strings[11]).append(key).append(strings[13]).toString());
			// The first occurrence of a key starts retries at 1, with the buckets just computed.
			dbHelper.insertRecord(key, sessionId, imei, DeviceInfo.getLocalIpAddress(), "" + event, tag, 1, interval, timeout, offset, limit);
		}
		dbHelper.close();
	}

	/**
	 * Writes tag, type, path, key and retries under strings[8], [3], [0], [2] and [1]. toJsonFull
	 * reuses these same keys.
	 */
	private static JSONObject toJsonBasic(SessionInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put(strings[8], info.getTag());
			json.put(strings[3], info.getType());
			json.put(strings[0], info.getPath());
			json.put(strings[2], info.getKey());
			json.put(strings[1], info.getRetries());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static synchronized void uploadCached(Context ctx) {

		// When reporting is disabled, nothing is read or sent.
		if (!ConfigStore.isReportEnabled()) {
			return;
		}
		JSONObject data = new JSONObject();
		CacheDatabase dbHelper = CacheDatabase.getInstance(ctx);

		Cursor cursor = null;
		try {
			data.put(strings[23], ConfigStore.getUid());
			data.put(strings[25], strings[22]);
			// Date treats the ConfigStore report time as epoch milliseconds, and pattern
			// strings[19] formats it.
			String date = new SimpleDateFormat(strings[19]).format(new Date(ConfigStore.getReportTime()));
			data.put(strings[20], date);
			// A failed open returns early, and the finally block still closes dbHelper.
			if (!dbHelper.openDatabase(false)) {
				Logger.error(strings[16], strings[10]);
				return;
			}
			// Two row counts, one for each boolean argument to countRows, go under strings[28] and
			// strings[27].
			data.put(strings[28], dbHelper.countRows(true));
			data.put(strings[27], dbHelper.countRows(false));

			JSONArray regInfo = new JSONArray();
			// The do-while parses the current row before its first moveToNext, so it relies on the
			// queryAll cursor already sitting on a row. Rows that parse to null or have an empty
			// name are skipped with a debug log.
			cursor = dbHelper.queryAll();
			if (null != cursor) {
				do {
					SessionInfo info = dbHelper.parseEntry(cursor);
					if (null == info || StringUtils.isEmpty(info.getName())) {
						Logger.debug(strings[16], strings[24]);
					} else {
						regInfo.put(toJsonBasic(info));
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
			data.put(strings[21], regInfo);

			// The second array comes from queryRecent and uses the full form, so these entries
			// also carry the bucket counts.
			JSONArray sessionStats = new JSONArray();
			cursor = dbHelper.queryRecent();
			if (null != cursor) {
				do {
					SessionInfo info = dbHelper.parseEntry(cursor);
					if (null == info || StringUtils.isEmpty(info.getName())) {
						Logger.debug(strings[16], strings[24]);
					} else {
						sessionStats.put(toJsonFull(info));
					}
				} while (cursor.moveToNext());
				cursor.close();
			}
			data.put(strings[26], sessionStats);
			dbHelper.close();
			// The assembled payload is handed to ReportCache, which does the sending.
			ReportCache.submitRecord(ctx, data);
		} catch (JSONException e1) {
			// JSON and other failures are both logged under the tag and printed. An exception
			// thrown before submitRecord means nothing is submitted.
			Logger.error(strings[16], "");
			e1.printStackTrace();
		} catch (Exception e) {
			Logger.error(strings[16], "");
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != dbHelper) {
				dbHelper.close();
			}
		}
	}

	/**
	 * Opens the database, calls clearTable and closes it again, but only when getInstance returns
	 * a non-null helper.
	 */
	private static synchronized void flushStore(Context ctx) {
		CacheDatabase dbHelper = CacheDatabase.getInstance(ctx);
		if (null != dbHelper) {
			dbHelper.openDatabase(true);
			dbHelper.clearTable();
			dbHelper.close();
		}
	}

	static {
		// Builds the 29 strings in index order, XOR-ing characters by position with a five-key
		// cycle. currentStep runs from -1 to 27 while stringIndex runs from 0 to 28, and step 27
		// publishes the array and leaves the labeled loop.
		String[] strArray = new String[29];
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
								key = 'i';
								break;
							case 1:
								key = 'j';
								break;
							case 2:
								key = '_';
								break;
							case 3:
								key = 15;
								break;
							default:
								key = '3';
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
							currentEncrypted = "";
							currentStep = 3;
							stringIndex = 4;
							break ;
						case 3:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 4;
							stringIndex = 5;
							break ;
						case 4:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 5;
							stringIndex = 6;
							break ;
						case 5:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 6;
							stringIndex = 7;
							break ;
						case 6:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 7;
							stringIndex = 8;
							break ;
						case 7:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 8;
							stringIndex = 9;
							break ;
						case 8:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 9;
							stringIndex = 10;
							break ;
						case 9:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 10;
							stringIndex = 11;
							break ;
						case 10:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 11;
							stringIndex = 12;
							break ;
						case 11:
							strArray[stringIndex] = rawString;
							currentEncrypted = "";
							currentStep = 12;
							stringIndex = 13;
							break ;
						case 12:
							strArray[stringIndex] = rawString;
							stringIndex = 14;
							currentEncrypted = "";
							currentStep = 13;
							break ;
						case 13:
							strArray[stringIndex] = rawString;
							currentStep = 14;
							currentEncrypted = "";
							stringIndex = 15;
							break ;
						case 14:
							strArray[stringIndex] = rawString;
							stringIndex = 16;
							currentEncrypted = "";
							currentStep = 15;
							break ;
						case 15:
							strArray[stringIndex] = rawString;
							stringIndex = 17;
							currentStep = 16;
							currentEncrypted = "";
							break ;
						case 16:
							strArray[stringIndex] = rawString;
							stringIndex = 18;
							currentStep = 17;
							currentEncrypted = "";
							break ;
						case 17:
							strArray[stringIndex] = rawString;
							stringIndex = 19;
							currentStep = 18;
							currentEncrypted = "";
							break ;
						case 18:
							strArray[stringIndex] = rawString;
							stringIndex = 20;
							currentStep = 19;
							currentEncrypted = "";
							break ;
						case 19:
							strArray[stringIndex] = rawString;
							stringIndex = 21;
							currentStep = 20;
							currentEncrypted = "";
							break ;
						case 20:
							strArray[stringIndex] = rawString;
							stringIndex = 22;
							currentStep = 21;
							currentEncrypted = "";
							break ;
						case 21:
							strArray[stringIndex] = rawString;
							stringIndex = 23;
							currentStep = 22;
							currentEncrypted = "";
							break ;
						case 22:
							strArray[stringIndex] = rawString;
							stringIndex = 24;
							currentStep = 23;
							currentEncrypted = "";
							break ;
						case 23:
							strArray[stringIndex] = rawString;
							stringIndex = 25;
							currentStep = 24;
							currentEncrypted = "";
							break ;
						case 24:
							strArray[stringIndex] = rawString;
							stringIndex = 26;
							currentStep = 25;
							currentEncrypted = "";
							break ;
						case 25:
							strArray[stringIndex] = rawString;
							stringIndex = 27;
							currentStep = 26;
							currentEncrypted = "";
							break ;
						case 26:
							strArray[stringIndex] = rawString;
							stringIndex = 28;
							currentStep = 27;
							currentEncrypted = "";
							break ;
						case 27:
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
}
