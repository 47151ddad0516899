package com.lanravo.mallLib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Recording runs in the screen itself, so this service never runs. */
public class RecorderService extends Service {

	public static boolean isRunning() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
