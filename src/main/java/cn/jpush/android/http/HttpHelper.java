/*
 * Fetches URLs over HTTP with retry loops. requestWithRetry sends GETs through HttpUtils and
 * returns the first 200 response. downloadWithRetry repeatedly calls downloadOnce, which reads a
 * body through HttpURLConnection and checks it against the declared content length. Every method
 * reads the same static string table for its log tag, messages, request headers and a system
 * property, and both request paths set the same two headers before connecting.
 */
package cn.jpush.android.http;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jpush.android.storage.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpHelper {
	private static final String[] strings;
	static {
		String[] temps = new String[20];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			int b = 0;
			// each char is XORed with a repeating five-value key; the first char is always touched
			do {
				int k = b % 5;
				chars[b] = (char) (chars[b] ^ (k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 103 : 12) : 8) : 89) : 82));
				b += 1;
			} while (chars.length > b);
			temps[i] = new String(chars).intern();
		}
		strings = temps;
	}
	
	public static HttpResponse requestWithRetry(String url, int retryCount,
			long retryDelay) {
		Logger.debug(strings[15], strings[19] + url);

		// A delay outside 200 to 60000 ms falls back to 2000 ms, so 100 becomes 2000 while 5000 is
		// kept.
		if (retryDelay < 200 || retryDelay > 60000) {
			retryDelay = 2000;
		}

		HttpResponse res = null;
		int mretry = 0;
		// One attempt plus up to five retries, six in all, each retry after retryDelay; a 200
		// returns at once, while a non-200 code, an Exception or an AssertionError falls through
		// to the retry check.
		while (true) {
			try {
				HttpRequest request = new HttpRequest(url);
				request.setRequestProperty(strings[7], strings[17]);
				request.setRequestProperty(strings[1], strings[14]);
				if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
					System.setProperty(strings[11], strings[6]);
				
				res = HttpUtils.httpGet(null,request);
				
				int responseCode = res.getResponseCode();
				Logger.verbose(strings[15],strings[2] + responseCode);
				if (responseCode == 200) {
					return res;
				}
			} catch (Exception e) {
				Logger.verbose(strings[15],strings[16], e);
			} catch (AssertionError e) {
				Logger.warn(strings[15], strings[18] + e.toString());
			}
			if (mretry < 5) {
				mretry++;
				try {
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {
				}
				continue;
			}
			// With retries spent this returns the last response, which is either a non-200
			// response or null if every attempt threw.
			return res;
		}
	}

	public static byte[] downloadWithRetry(String url, int retryCount,
			long retryDelay, int retryTime) {
		byte[] res = null;
		// Fixed settings drive the outer loop: up to four downloadOnce calls, each with 5 retries
		// and a 5000 ms base delay, stopping at the first non-null body.
		int retryCount2 = 5;
		long retryDelay2 = 5 * 1000;
		int retryTime2 = 4;
		int i;
		for (i = 0; i < retryTime2; i++) {
			res = downloadOnce(url, retryCount2, retryDelay2);
			if (res != null) {
				break;
			}
		}
		return res;
	}

	private static byte[] downloadOnce(String url, int retryCount2,
			long retryDelay2) {
		byte[] res = null;
		int retryCount;
		long retryDelay;
		// Retry counts outside 1 to 10 become 1 and delays outside 200 to 60000 ms become 2000, so
		// the loop below makes between two and eleven attempts.
		if (retryCount2 <= 0 || retryCount2 > 10) {
			retryCount = 1;
		} else {
			retryCount = retryCount2;
		}

		if (retryDelay2 < 200 || retryDelay2 > 60000) {
			retryDelay = 2000;
		} else {
			retryDelay = retryDelay2;
		}

		Logger.debug(strings[15],strings[12] + url);
		int responseCode = -1;
		HttpURLConnection conn = null;
		InputStream in = null;
		int mretry = 0;
		int contentLength = 0;
		while (true) {
			URL u = null;
			try {
				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setRequestProperty(strings[1], strings[14]);
				conn.addRequestProperty(strings[7], strings[17]);
				if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)
					System.setProperty(strings[11], strings[6]);
				
				responseCode = conn.getResponseCode();
				Logger.verbose(strings[15],strings[2]
						+ responseCode);
				if (responseCode == 200) {
					contentLength = conn.getContentLength();
					in = conn.getInputStream();
					res = in != null ? HttpUtils.readInputStream(in) : null;
					break;
				}
			} catch (SSLPeerUnverifiedException e) {
				Logger.error(strings[15],strings[10]);
			} catch (Exception e) {
				Logger.verbose(strings[15],strings[16], e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			if (mretry < retryCount) {
				mretry++;
				try {
					// The wait grows linearly with the attempt number; with a 5000 ms delay the
					// waits are 5000, 10000, 15000, 20000 and 25000 ms.
					Thread.sleep(retryDelay * mretry);
				} catch (InterruptedException e) {
				}
				continue;
			}
			return null;
		}
		
		if (HttpURLConnection.HTTP_OK == responseCode) {
			try {
				// A declared length of zero, or a body shorter than a positive declared length,
				// discards the result, while an unknown length of -1 passes because no array is
				// shorter than -1; a null body makes res.length throw and the catch also yields
				// null.
				if (contentLength != 0) {
					if (res.length < contentLength) {
						Logger.debug(strings[15], strings[0]);
						res = null;
					}
				} else {
					Logger.debug(strings[15], strings[3]);
					res = null;
				}
			} catch (Exception e) {
				Logger.verbose(strings[15],strings[9], e);
				res = null;
			}
		} else if (HttpURLConnection.HTTP_BAD_REQUEST == responseCode) {
			Logger.debug(strings[15],strings[8] + url);
		} else if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
			Logger.debug(strings[15],strings[5] + url);
		} else {
			Logger.debug(strings[15],strings[13] + responseCode
					+ strings[4] + url);
		}
		return res;
	}

}
