/*
 * Listens to the accelerometer while the owning Activity is resumed and shows a dialog with
 * Define.host, Define.mall_host and the app version when a shake is strong enough. onResume and
 * onPause must be called from the Activity's matching lifecycle methods, or the sensor stays
 * registered after the screen leaves.
 */
package com.lanravo.mallLib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

/** Test builds only: shaking the phone (or show()) tells which server and version this build talks to. */
public class ShakeListener implements SensorEventListener {

	private final Activity activity;
	private final SensorManager sensors;
	/**
	 * Time of the last dialog in ms since the epoch; it starts at 0, so the first strong shake
	 * passes the 2000 ms check.
	 */
	private long lastShow;

	public ShakeListener(Activity activity) {
		this.activity = activity;
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public void show() {
		new AlertDialog.Builder(activity).setTitle("测试信息")
				.setMessage("host: " + Define.host + "\nmall_host: " + Define.mall_host + "\nversion: " + Tools.getVersionName(activity))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void onResume() {
		// With no sensor service or no accelerometer, nothing registers and shakes are never seen.
		Sensor s = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null) {
			sensors.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void onPause() {
		if (sensors != null) {
			sensors.unregisterListener(this);
		}
	}

	public void onSensorChanged(SensorEvent e) {
		float x = e.values[0], y = e.values[1], z = e.values[2];
		long now = System.currentTimeMillis();
		// Squared magnitudes are compared, so no square root is needed: over 4 g² means more than
		// twice gravity, about 19.6 m/s². The 2000 ms gap keeps one shake from stacking several
		// dialogs.
		if (x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH && now - lastShow > 2000) {
			lastShow = now;
			show();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
