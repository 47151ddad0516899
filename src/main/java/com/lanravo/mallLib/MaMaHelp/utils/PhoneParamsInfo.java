package com.lanravo.mallLib.MaMaHelp.utils;

import android.content.Context;
import android.view.View;

public class PhoneParamsInfo extends Tools {

	public static void setImageButtonAnimation(Context c, View v) {
		startLoading(c, v);
	}
}
