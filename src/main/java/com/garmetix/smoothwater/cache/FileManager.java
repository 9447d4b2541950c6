/*
 * Builds paths under the app's internal cache directory and turns cache keys into file names.
 * getImageCachePath creates the image folder on demand, while getSpeechInputCacheFile returns a
 * File without creating anything.
 */
package com.garmetix.smoothwater.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileManager {

	public static File getSpeechInputCacheFile(Context ctx) {
		File audioCacheFile = new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "sipcm");
		return audioCacheFile;
	}
	
	public static File getImageCachePath(Context ctx) {
		File imageCache = new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "image");
		if (!imageCache.exists()) {
			imageCache.mkdirs();
		}
		return imageCache;
	}

	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// turns the key into a file name by hex-encoding each character
	public static String encodeKey(String key) {
		// Null or empty keys yield null rather than a name.
		if (key == null || key.length() == 0) {
			return null;
		}
		char[] chars = key.toCharArray();
		// For the key "ab" each char gives its code in hex, 61 and 62, so the name is 6162.
		String value = "";
		for (char c : chars) {
			value += Integer.toHexString(c);
		}
		return value;
	}

	private FileManager() {
		super();
	}

}
