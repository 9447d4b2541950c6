/*
 * Static helpers with no shared mutable state except the fade-in list. They give display options
 * for the image loader, do price arithmetic on decimal text, reshape the backend's timestamp text
 * and pull out a reply's result member.
 */
package com.garmetix.smoothwater.frame;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Image options, date text and reply parsing shared by the screens.
 */
public class ConstantsTool {

	/** Plain images: brand logos and the advert. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.build();
	/** Round images: the brand logo on the order details. */
	public static DisplayImageOptions optionsCircle = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
	/** Round images: the station's logo on the profile tab, shown as the brand logos are. */
	public static DisplayImageOptions stationCircle = optionsCircle;

	/**
	 * Fades an image in the first time its url is shown.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so every listener instance shares it: a url that faded in once never fades again
		 * while the process lives. The synchronized wrapper keeps calls from different threads
		 * from corrupting it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load gives a null bitmap and is not recorded, so a later success still
			// fades in; the view must be an ImageView for the cast below.
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Unit price times quantity, both decimal strings, without trailing zeros: "15" and "4" give
	 * "60", "15.5" and "3" give "46.5".
	 */
	public static String total(String price, String count) {
		// toPlainString keeps stripTrailingZeros from showing an exponent: 60 strips to 6E+1,
		// which prints as "60". Text that is not a number throws NumberFormatException.
		return new BigDecimal(price).multiply(new BigDecimal(count)).stripTrailingZeros().toPlainString();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" from the backend as "MM-dd HH:mm" for the lists; other text unchanged.
	 */
	public static String strToDateLong(String strDate) {
		return reformat(strDate, "MM-dd HH:mm");
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" from the backend as "yyyy-MM-dd HH:mm" for the details; other text
	 * unchanged.
	 */
	public static String strToDateLongYear(String strDate) {
		return reformat(strDate, "yyyy-MM-dd HH:mm");
	}

	private static String reformat(String strDate, String pattern) {
		try {
			// Parses with the full backend pattern, then prints with the target pattern; a fresh
			// SimpleDateFormat per call means no formatter is shared between threads.
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate));
		} catch (ParseException e) {
			return strDate;
		}
	}

	/**
	 * The "result" member of a reply as text: an object's or array's JSON, or the message itself;
	 * null when the reply has none.
	 */
	public static String parsingJson(String result) {
		try {
			// A JSON string member comes back without its quotes, and a number comes back as its
			// digits.
			return new JSONObject(result).get("result").toString();
		} catch (Exception e) {
			return null;
		}
	}
}
