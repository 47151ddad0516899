package com.lanravo.mallLib.MaMaHelp;

import android.content.Context;
import android.preference.PreferenceActivity;

/** The voice recording settings: normal quality AMR with sounds on. */
public class SoundRecorderPreferenceActivity extends PreferenceActivity {

	public static boolean isHighQuality(Context c) {
		return false;
	}

	public static String getRecordMimeType(Context c) {
		return "audio/amr";
	}

	public static boolean isSoundEnabled(Context c) {
		return true;
	}
}
