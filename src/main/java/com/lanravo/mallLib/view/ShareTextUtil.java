package com.lanravo.mallLib.view;

import android.content.Context;
import android.text.TextUtils;

/**
 * Texts with emoji codes such as "[微笑]": as HTML whose img sources are the emoji names (for an
 * Html.ImageGetter), or as plain text without them for sharing.
 */
public class ShareTextUtil {
	private static final String EMOJI = "\\[([^\\[\\]]{1,8})\\]";

	public static String convertToHtml(String text) {
		if (text == null) {
			return "";
		}
		return TextUtils.htmlEncode(text).replaceAll(EMOJI, "<img src=\"$1\"/>").replace("\n", "<br/>");
	}

	public static String convertContent(String text) {
		return convertToHtml(text);
	}

	public static String formatText(String text) {
		return convertToHtml(text);
	}

	public static String format(String text, Context context) {
		return text == null ? "" : text.replaceAll(EMOJI, "");
	}

	public static String formatShareText(String text, Context context) {
		return format(text, context);
	}

	public static String convertText(String text, Context context) {
		return format(text, context);
	}
}
