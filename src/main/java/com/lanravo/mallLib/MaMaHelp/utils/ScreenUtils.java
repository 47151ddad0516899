/*
 * Extends Tools with screen, text and image helpers, several of them thin wrappers over inherited
 * Tools methods. Images are decoded in two passes: bounds only, then a power-of-two sample size
 * aimed at 480 by 800. The result is saved as JPEG at quality 85 through save, which returns the
 * written path or null.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

public class ScreenUtils extends Tools {

	public static void showTost(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds: 10.3 dp at density 2 gives 21.1, so 21.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static String formatDate(long time, String pattern) {
		// Uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String formatRemainingTime(long ms) {
		// Negative input counts as zero. For example, 90061000 ms is 1501 minutes: 1501 / 1440
		// gives 1 day, 1501 / 60 % 24 gives 1 hour, and 1501 % 60 gives 1 minute.
		if (ms < 0) {
			ms = 0;
		}
		long m = ms / 60000;
		return m / 1440 + "天" + m / 60 % 24 + "时" + m % 60 + "分";
	}

	@SuppressWarnings("rawtypes")
	public static Map.Entry[] sortEntries(Map h) {
		return sortByKey(h);
	}

	public static void hideSoftInput(Activity a) {
		hideInputBoard(a);
	}

	public static void openLink(Context c, String url) {
		openUrlwithBrowsable(c, url);
	}

	public static int calculateSampleSize(int w, int h, int reqW, int reqH) {
		int size = 1;
		// Doubles only while both halved sides still meet the request. 2000x3000 against 480x800
		// goes to 2, then stops because 750 is under 800.
		while (w / (size * 2) >= reqW && h / (size * 2) >= reqH) {
			size *= 2;
		}
		return size;
	}

	public static int calculateInSampleSize(int w, int h, int reqW, int reqH) {
		return calculateSampleSize(w, h, reqW, reqH);
	}

	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels. An
		// unreadable file leaves them negative, so the sample size is 1 and the second decode
		// returns null.
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = calculateSampleSize(o.outWidth, o.outHeight, 480, 800);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	static String save(Bitmap b, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Any failure makes save return null instead of the path.
			b.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			return path;
		} catch (Exception e) {
			return null;
		}
	}

	public static String compressImage(String path) {
		Bitmap b = decodeBitmap(path);
		// Writes beside the source: "/x/a.png" becomes "/x/a.png_s.jpg". An undecodable file
		// returns the original path.
		return b == null ? path : save(b, path + "_s.jpg");
	}

	public static void prepareImage(String path) {
		Bitmap b = decodeBitmap(path);
		if (b != null) {
			// Overwrites the file in place with the downsampled JPEG; an undecodable file is left
			// untouched.
			save(b, path);
		}
	}

	public static String copyImageToPath(Context c, String path, Uri uri) {
		try {
			InputStream in = c.getContentResolver().openInputStream(uri);
			// Decodes at full resolution, with no sampling. The stream is closed before saving,
			// and any failure returns null.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b == null ? null : save(b, path);
		} catch (Exception e) {
			return null;
		}
	}

	public static String copyImageFromUri(Context c, String path, Uri uri) {
		return copyImageToPath(c, path, uri);
	}

	public static void handleUploadFinished(Activity a) {
	}

	public static void onImageUploaded(Activity a) {
	}

	public static void statPage(Context c, Intent i, String page) {
	}

	public static void statEvent(Context c, String id, String value) {
	}

	public static void onEvent(Context c, String id, String value) {
	}

	public static void reportEvent(Context c, String id, String value) {
	}

	public static void report(Context c, String id, String value) {
	}

	public static void recordEvent(Context c, String id, String value) {
	}

	public static void logClick(Context c, String id, String value) {
	}

	public static void recordSource(Context c, Intent i, String source) {
	}

	public static void recordAction(Context c, Intent i, String action) {
	}
}
