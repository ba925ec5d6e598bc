/*
 * Builds storage paths under the app's files dir or under external storage keyed by package name,
 * and writes strings or bytes to files. The static initializer decodes a string table for log
 * tags, messages, a path segment and a charset name, and builds cacheDirSuffix, which the internal
 * cache paths share. getCacheDir uses external storage when PushUtils reports it available.
 * Otherwise it prunes the internal cache root and delegates to getInternalCacheDir.
 */
package cn.jpush.android.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class FileUtils {
	private static final String[] strings;
	/**
	 * A path segment wrapped in File.separator on both sides, so it can sit between getFilesDir()
	 * and a directory name.
	 */
	public static final String cacheDirSuffix; 
	static {
		String[] temps = new String[10];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			int b = 0;
			// each char is XORed with a repeating five-value key; the first char is always touched
			do {
				int k = b % 5;
				chars[b] = (char) (chars[b] ^ (k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 117 : 85) : 81) : 121) : 82));
				b += 1;
			} while (chars.length > b);
			temps[i] = new String(chars).intern();
		}
		strings = temps;
		StringBuilder builder = new StringBuilder();
		builder.append(File.separator);
		char[] chars = "".toCharArray();
		int b = 0;
		do {
			int k = b % 5;
			chars[b] = (char) (chars[b] ^ (k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 117 : 85) : 81) : 121) : 82));
			b += 1;
		} while (chars.length > b);
		cacheDirSuffix = builder.append(new String(chars).intern()).append(File.separator).toString();
	}

	public static String createFilesDir(Context context, String dirName) {
		// dirName is appended with no separator added; mkdir creates only one level, and a failure
		// is only printed, with the path returned either way.
		String tempFilesDir = context.getFilesDir() + "" + dirName;
		try {
			File tempFile = new File(tempFilesDir);
			if (!tempFile.exists()) {
				tempFile.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempFilesDir + "";
	}

	public static String getFileName(String url) {
		// Null or empty input returns an empty string.
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		int slashIndex = url.lastIndexOf("");
		return url.substring(slashIndex + 1, url.length());
	}

	private static boolean deleteRecursive(File fileOrDirectory) {
		try {
			if (!fileOrDirectory.exists()) {
				return false;
			}

			if (fileOrDirectory.isFile()) {
				return fileOrDirectory.delete();
			}

			// fileOrDirectory is a directory
			String[] allFiles = fileOrDirectory.list();
			// Child results are ignored, so a child that could not be removed only shows up as the
			// final directory delete returning false.
			if (allFiles != null) {
				for (String file : allFiles) {
					File child = new File(fileOrDirectory, file);
					if (child.isDirectory()) {
						deleteRecursive(child);
					} else {
						child.delete();
					}
				}
			}

			return fileOrDirectory.delete();
		} catch (Exception e) {
			Logger.warn(strings[4], strings[9]);
		}
		return false;
	}

	public static boolean writeStringToFile(String path, String contents,
			Context context) {
		if (context == null) {
			throw new IllegalArgumentException(strings[5]);
		}
		Logger.verbose(strings[4],strings[2] + path + strings[3]
				+ contents);

		// Empty path or contents returns false untouched; an existing file is truncated and
		// overwritten, and an IOException is logged and becomes false.
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(contents)) {
			FileOutputStream out = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}
				try {
					out = new FileOutputStream(file);
					out.write(contents.getBytes(strings[1]));
					out.flush();
				} finally {
					if (out != null)
						out.close();
				}
				return true;
			} catch (IOException e) {
				Logger.verbose(strings[4],"", e);
			}
		}
		return false;
	}

	public static boolean writeBytesToFile(String path, byte[] contents)
			throws IOException {
		// Unlike writeStringToFile, IOExceptions reach the caller and null contents throws; empty
		// contents returns false.
		if (!TextUtils.isEmpty(path) && contents.length > 0) {

			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);

				out.write(contents);
				out.flush();

				return true;
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
		return false;
	}

	public static String getCacheDir(Context context, String scenes) {
		try {
			if (PushUtils.isExternalStorageAvailable()) {
				// External paths end with a separator and mkdirs creates any missing parents.
				String cacheDirStr = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + strings[0]
						+ context.getPackageName() + File.separator + scenes + File.separator;
				File cacheDir = new File(cacheDirStr);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				return cacheDirStr;
			}

			String cPath = context.getFilesDir() + cacheDirSuffix;
			File file = new File(cPath);
			if (file.exists() && file.isDirectory()) {
				File[] childs = file.listFiles();
				// At most one entry goes per call: with 12 children the array is sorted by
				// FileAgeComparator and only the last is deleted, leaving 11.
				if (null != childs && childs.length > 10) {
					Arrays.sort(childs, new FileAgeComparator());
					deleteRecursive(childs[childs.length - 1]);
				}
			}
			// The internal path, unlike the external one, has no trailing separator.
			return getInternalCacheDir(context, scenes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getExternalDir(Context context, String scenes) {
		try {
			if (PushUtils.isExternalStorageAvailable()) {
				String cacheDirStr = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + strings[0]
						+ context.getPackageName() + File.separator + scenes;
				File cacheDirFile = new File(cacheDirStr);
				// The directory is never created here; if it is missing, storage is unavailable or
				// an exception occurs, the result is an empty string.
				if (cacheDirFile.exists()) {
					return cacheDirStr;
				} else {
					Logger.info(strings[4], strings[8]);
					return "";
				}
			} else {
				Logger.info(strings[4], strings[7]);
			}
		} catch (Exception e) {
			Logger.info(strings[4], strings[6]);
			e.printStackTrace();
		}
		return "";
	}

	private static String getInternalCacheDir(Context context, String dirName) {
		// mkdirs creates missing parents, and the path is returned even if creation fails.
		String tempCacheDir = context.getFilesDir() + cacheDirSuffix + dirName;
		try {
			File tempCacheDirFile = new File(tempCacheDir);
			if (!tempCacheDirFile.exists()) {
				tempCacheDirFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempCacheDir + "";
	}
}
