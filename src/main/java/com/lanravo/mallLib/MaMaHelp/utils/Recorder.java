/*
 * Drives one MediaRecorder or one MediaPlayer at a time. Every start first calls stop, which
 * releases whichever is held and sets state 0. State changes reach the listener only when the
 * value actually changes. startTime is shared by recording and playback and feeds progress, while
 * length is set only when a recording stops. saveState and restoreState carry the file path and
 * that length through a Bundle.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;

/** Records a voice message and plays one; state 0 idle, 1 recording, 2 playing. */
public class Recorder implements MediaPlayer.OnCompletionListener {
	private OnStateChangedListener listener;
	/**
	 * 0 idle, 1 recording, 2 playing; changed only through setState.
	 */
	private int state;
	/**
	 * Wall-clock milliseconds when the current recording or playback began.
	 */
	private long startTime;
	/**
	 * Whole seconds of the last recording, set in stop; playback never changes it.
	 */
	private int length;
	private File sampleFile;
	private MediaRecorder mediaRecorder;
	private MediaPlayer player;

	public Recorder(Context context) {
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Because equal values are skipped, stop can run several times in a row and the listener still
	 * hears 0 only once.
	 */
	private void setState(int s) {
		if (state != s) {
			state = s;
			if (listener != null) {
				listener.onStateChanged(s);
			}
		}
	}

	public int getState() {
		return state;
	}

	/** Seconds since recording or playing started. */
	public long progress() {
		// Truncates to whole seconds: a start 4500 ms ago gives 4.
		return state == 0 ? 0 : (System.currentTimeMillis() - startTime) / 1000;
	}

	public int getMaxAmplitude() {
		return mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
	}

	public int sampleLength() {
		return length;
	}

	public File getSampleFile() {
		return sampleFile;
	}

	public void startRecording(int outputFormat, String name, String extension, boolean highQuality, long maxFileSize) throws IOException {
		stop();
		// The file goes to example/voice/<name><extension> under external storage. Parent folders
		// are made first so the recorder can create the file.
		sampleFile = new File(Environment.getExternalStorageDirectory(), "example/voice/" + name + extension);
		sampleFile.getParentFile().mkdirs();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// These calls keep the order MediaRecorder requires: source, output format, encoder, then
		// output file, prepare and start. highQuality picks wide-band AMR over narrow-band for
		// both the format and the encoder.
		mediaRecorder.setOutputFormat(highQuality ? MediaRecorder.OutputFormat.AMR_WB : MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(highQuality ? MediaRecorder.AudioEncoder.AMR_WB : MediaRecorder.AudioEncoder.AMR_NB);
		// -1 means no size limit.
		if (maxFileSize != -1L) {
			mediaRecorder.setMaxFileSize(maxFileSize);
		}
		mediaRecorder.setOutputFile(sampleFile.getAbsolutePath());
		mediaRecorder.prepare();
		mediaRecorder.start();
		startTime = System.currentTimeMillis();
		setState(1);
	}

	public void startPlayback(String path) {
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
			startTime = System.currentTimeMillis();
			setState(2);
		} catch (IOException e) {
			// Releases the half-built player and resets the state before reporting error 1.
			stop();
			listener.onError(1);
		}
	}

	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	public void stop() {
		if (mediaRecorder != null) {
			try {
				// MediaRecorder.stop throws when no valid data was captured, for example when
				// stopped right after start. The error is printed and release still runs.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
			// Measured from startTime: a recording started 12.8 s earlier gives 12.
			length = (int) ((System.currentTimeMillis() - startTime) / 1000);
		}
		if (player != null) {
			player.release();
			player = null;
		}
		setState(0);
	}

	public void reset() {
		stop();
		length = 0;
		sampleFile = null;
	}

	/** Drops the recording and its file. */
	public void clear() {
		// Deletes the file first, because reset then drops the reference to it.
		stop();
		if (sampleFile != null) {
			sampleFile.delete();
		}
		reset();
	}

	public boolean syncStateWithService() {
		return true;
	}

	public void saveState(Bundle b) {
		b.putString("sample_path", sampleFile.getAbsolutePath());
		b.putInt("sample_length", length);
	}

	public void restoreState(Bundle b) {
		String path = b.getString("sample_path");
		// Without a saved path, the current file and length are left as they are.
		if (path != null) {
			sampleFile = new File(path);
			length = b.getInt("sample_length");
		}
	}
}
