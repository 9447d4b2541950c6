/*
 * Caches text responses in SharedPreferences and bitmaps as PNG files on disk. Text is stored
 * under the url key in a preferences file named by TAG, beside a url+"time" entry holding the
 * write time in milliseconds. isCaCheTimeValid compares that stamp with a caller-supplied
 * lifetime, and getCaCheInfo reads the text without checking age. Image files live in
 * FileManager's image directory, named by FileManager.encodeKey(url).
 */
package com.garmetix.smoothwater.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CacheManager {

	static String TIME = "time";

	/**
	 * Returns null when nothing was stored for url; it ignores age, so call isCaCheTimeValid first
	 * when freshness matters.
	 */
	public static String getCaCheInfo(Context ctx, String url, String TAG) {
		SharedPreferences info = ctx.getApplicationContext()	
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		System.out.println("INFO-12");
		return info.getString(url, null);
	}

	/**
	 * A missing stamp reads as 0, so uptime becomes the whole current time and the entry is stale
	 * for any realistic lifetime; with a stamp 5000 ms old and apiValidTime 10000, 5000 < 10000
	 * gives true.
	 */
	public static Boolean isCaCheTimeValid(Context ctx, String url, String TAG,
			long apiValidTime) {
		Boolean isValid = false;		
		SharedPreferences info = ctx.getApplicationContext()
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		Long oldTime = info.getLong(url + TIME, 0l);
		Long time = System.currentTimeMillis();
		Long uptime = time - oldTime;
		if (uptime < apiValidTime) {
			System.out.println("INFO-13");
			isValid = true;
		} else {
			System.out.println("INFO-2");
			isValid = false;
		}
		return isValid;
	}

	public static boolean insterCaChe(Context ctx, String context, String url,
			String TAG) {
		SharedPreferences info = ctx.getApplicationContext()
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// The stamp and the text are committed in two separate edits, and only the second commit's
		// result is returned.
		info.edit().putLong(url + TIME, System.currentTimeMillis()).commit();
		System.out.println("INFO-14");
		return info.edit().putString(url, context).commit();
	}

	/**
	 * Removes only the given key; the matching key+"time" stamp stays unless the caller removes it
	 * too.
	 */
	public static void removeCaChe(Context ctx, String key, String TAG) {
		SharedPreferences info = ctx.getApplicationContext()
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		info.edit().remove(key).commit();
	}

	public static void clearCaChe(Context ctx, String TAG) {
		SharedPreferences info = ctx.getApplicationContext()
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		info.edit().clear().commit();
	}

	/**
	 * A null url or a missing file yields null.
	 */
	public static Bitmap getCacheImage(Context ctx, String url) {
		Bitmap bmp = null;
		if (url == null) {
			System.out.println("EROR-15");
			return bmp;
		}
		File cacheFile = new File(FileManager.getImageCachePath(ctx),
				FileManager.encodeKey(url));
		if (cacheFile.exists()) {
			bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			if (bmp != null) {
				return bmp;
			} else {
				// A file that exists but does not decode is deleted so the next lookup misses
				// cleanly.
				cacheFile.delete();
			}
		}
		System.out.println("INFO-15");
		return bmp;
	}

	public static boolean saveImageToCache(Context ctx, Bitmap bmp, String url) {
		boolean isDone = false;
		if (bmp == null) {
			System.out.println("EROR-16");
			return isDone;
		}
		if (url == null) {
			System.out.println("EROR-17");
			return isDone;
		}
		File cacheFile = new File(FileManager.getImageCachePath(ctx),
				FileManager.encodeKey(url));
		try {
			// createNewFile just returns false when the file already exists, and FileOutputStream
			// then truncates and rewrites it.
			cacheFile.createNewFile();
			OutputStream stream = new FileOutputStream(cacheFile);
			// PNG is lossless, so the encoder ignores the quality value 100.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
			isDone = true;
		} catch (FileNotFoundException e) {
			System.out.println("EROR-18");
		} catch (IOException e) {
			System.out.println("EROR-19");
		}
		return isDone;
	}

	public static boolean isCacheImageExist(Context ctx, String url) {
		boolean isExist = false;
		if (url == null) {
			System.out.println("EROR-20");
			return isExist;
		}
		File cacheFile = new File(FileManager.getImageCachePath(ctx),
				FileManager.encodeKey(url));
		if (cacheFile.exists()) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Deletes only the direct children of the internal cache directory, and of the external one
	 * when the card is mounted. A non-empty subdirectory such as image stays, because File.delete
	 * fails on it.
	 */
	public static void cleanCacheData(Context ctx) {
		File[] files = ctx.getCacheDir().listFiles();
		for (File file : files) {
			file.delete();
		}
		if (FileManager.isSdCardExist()) {
			files = ctx.getExternalCacheDir().listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}
}
