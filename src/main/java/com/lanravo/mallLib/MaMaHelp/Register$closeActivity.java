package com.lanravo.mallLib.MaMaHelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Register$closeActivity extends BroadcastReceiver {
	final Register register;

	public Register$closeActivity(Register register) {
		super();
		this.register = register;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("close_activity_action")) {
			register.finish();
		}
	}
}
