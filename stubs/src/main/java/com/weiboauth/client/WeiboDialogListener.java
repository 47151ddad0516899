/* Stand-in for the old Sina Weibo SDK's sign-in dialog listener. */
package com.weiboauth.client;

import android.os.Bundle;

public interface WeiboDialogListener {
	void onComplete(Bundle values);

	void onCancel();
}
