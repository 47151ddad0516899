/* Stand-in for the Alipay SDK's PayTask: no wallet here, so every payment comes back unpaid (cancelled). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
