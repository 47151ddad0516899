package com.lanravo.mallLib.MaMaHelp.utils;

import java.io.File;

import android.os.Environment;

/** Seconds of recording left before the storage or the file size limit runs out. */
public class RemainingTimeCalculator {
	private long bytesPerSecond = 2048;
	private File file;
	private long fileLimit;
	private int lowerLimit;

	static long freeBytes() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static boolean diskSpaceAvailable() {
		return freeBytes() > 0;
	}

	public void reset() {
		file = null;
	}

	public void setBitRate(int bitRate) {
		bytesPerSecond = bitRate / 8;
	}

	public void setFileSizeLimit(File file, long limit) {
		this.file = file;
		fileLimit = limit;
	}

	public long timeRemaining() {
		long disk = freeBytes() / bytesPerSecond;
		long left = file == null ? Long.MAX_VALUE : (fileLimit - file.length()) / bytesPerSecond;
		lowerLimit = left < disk ? 1 : 2;
		return Math.min(left, disk);
	}

	/** 1 when the file size limit comes first, 2 when the storage does. */
	public int currentLowerLimit() {
		return lowerLimit;
	}
}
