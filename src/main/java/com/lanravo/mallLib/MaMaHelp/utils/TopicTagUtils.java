/*
 * Sets a TextView to a stage label chosen by bbtype, adding age text from Tools when a birthday is
 * given.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class TopicTagUtils {

	public static void showBabyAge(Context c, String bbtype, String birthday, TextView tv) {
		// Type 3 with a birthday shows the child's age. Type 2 also passes the birthday, and a
		// future date there falls through to pregnancy weeks. The birthday must be numeric Unix
		// seconds, or parseLong throws. Unknown types get the fallback label.
		if ("3".equals(bbtype) && !TextUtils.isEmpty(birthday)) {
			tv.setText("宝宝" + Tools.formatBaoBaoStampString(c, Long.parseLong(birthday), false));
		} else if ("2".equals(bbtype)) {
			tv.setText(TextUtils.isEmpty(birthday) ? "怀孕" : "怀孕" + Tools.formatBaoBaoStampString(c, Long.parseLong(birthday), false));
		} else if ("1".equals(bbtype)) {
			tv.setText("备孕中");
		} else if ("4".equals(bbtype)) {
			tv.setText("未婚");
		} else {
			tv.setText("其他");
		}
	}
}
