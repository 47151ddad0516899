package com.lanravo.mallLib.MaMaHelp;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e.b.a;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.GexinSdkMsgReceiver;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsg;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;
import com.lanravo.mallLib.MaMaHelp.utils.ActivityTracker;
import com.lanravo.mallLib.MaMaHelp.utils.AppUtils;
import com.lanravo.mallLib.MaMaHelp.utils.HashUtil;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtil;
import com.lanravo.mallLib.MaMaHelp.utils.OnStateChangedListener;
import com.lanravo.mallLib.MaMaHelp.utils.Recorder;
import com.lanravo.mallLib.MaMaHelp.utils.RemainingTimeCalculator;
import com.lanravo.mallLib.db.GroupChatMsgDao;
import com.lanravo.mallLib.services.RecorderService;
import com.lanravo.mallLib.ui.adapter.GroupChatMsgAdapter;
import com.lanravo.mallLib.view.EmojiView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the chat controls, the recognizer dialog listener and the
 * recorder's state listener; the methods named a below come from the interfaces in the implements
 * list.
 */
public class SendSecretSmsNew extends BaseActivity implements View.OnClickListener, com.c.a.a.a.ag, com.c.a.a.a.c,
		com.c.a.a.a.d, com.c.a.a.a.e, com.c.a.a.a.h, RecognizerDialogListener, OnStateChangedListener {
	/**
	 * Request code for the gallery pick started by pickPhotoButton and by the back choice of the
	 * image preview; onActivityResult matches it to copy the chosen image and open the preview
	 * with code 346.
	 */
	public static int requestPickAudio = 991;
	/**
	 * Request code for the camera capture that writes to photoPath; its result opens the preview
	 * with code 347.
	 */
	public static int requestCaptureImage = 993;
	public static String uploadBucket = "example.u";
	/**
	 * Host used to build the download URL for voice files posted by other users in a(JSONArray).
	 */
	public static String imageHost = "s09.example";
	private Button backButton;
	private Button hiddenButton;
	Button sendButton;
	private Button keyboardButton;
	private Button voiceSwitchButton;
	Button voiceButton;
	Button sendTextButton;
	private Button clearButton;
	EditText inputEditText;
	private LinearLayout extraPanel;
	private ImageView pickPhotoButton;
	private ImageView takePhotoButton;
	private ImageView speechButton;
	private ImageView hideExtraButton;
	private RecognizerDialog recognizerDialog;
	LinearLayout loadingLayout;
	LinearLayout contentView;
	EmojiView emojiView;
	LinearLayout bottomLayout;
	TextView titleText;
	PullToRefreshListView messageList;
	Button loadMoreButton;
	ImageView recordIconLeft;
	ImageView vuMeterView;
	ImageView recordIconRight;
	/**
	 * Path of the image being sent, built from AppConstants.imageDir, the formatted time and .jpg.
	 * It is set before the picker or camera starts and read again when results 346 and 347 come
	 * back, so both steps rely on this field keeping its value in between.
	 */
	private String photoPath;
	String photoName;
	Timer pollTimer;
	Recorder recorder;
	private RecorderStateReceiver stateReceiver;
	/**
	 * Tracks recording limits: it is reset when a recording starts, given a bit rate of 16384, and
	 * asked by updateTimer for the time remaining and which limit ran out.
	 */
	RemainingTimeCalculator recorderSession;
	private String timeFormat;
	private SoundPool soundPool;
	private int startSoundId;
	private int pauseSoundId;
	/**
	 * Absolute paths of samples already inserted into the media store, so saveRecordingToMedia
	 * inserts each file at most once.
	 */
	private HashSet<String> savedFilePaths;
	private long lastSampleTime;
	private int sampleState;
	Chronometer recordTimer;
	/**
	 * Peak level kept by updateVuMeter: it jumps up to a higher reading and otherwise falls by one
	 * per 100 ms tick. It is reset to 0 when the recorder reports state 1.
	 */
	private int vuLevel;
	boolean recorderPaused;
	ImageView recordIconExtra;
	long timestampMark;
	/**
	 * Time of the last deferred reconnect, used by a() to space reconnects more than 30 s apart
	 * once the three quick retries are spent.
	 */
	private long lastReconnectTime;
	float scrollOffset;
	/**
	 * Rows shown by the adapter. Messages sent here or received from others are inserted at index
	 * 0, while loadDbMessages appends rows in the order the DAO returns them.
	 */
	List<GroupChatMsg> chatMessages;
	private List<GroupChatMsg> chatMessageBuffer;
	int avatarSizePx;
	private List<GroupChatMsgDb> dbMessageBuffer;
	List<GroupChatMsgDb> dbMessages;
	GroupChatMsgDao chatDb;
	private TextView loadingText;
	TextView nicknameText;
	private Context appContext;
	Timer retryTimer;
	Timer heartbeatTimer;
	float scaleFactor;
	TextView statusText;
	private Intent recorderServiceIntent;
	private ImageView emojiToggleIcon;
	private Button sendModeButton;
	ImageButton backImageButton;
	Animation fadeAnimation;
	SharedPreferences prefs;
	/**
	 * Row just added to chatMessages for an image or location being sent; it is replaced on each
	 * new send.
	 */
	GroupChatMsg pendingMsg;
	/**
	 * Cleared before the chat client is released so that a() stops reconnecting; a() retries only
	 * while this is true.
	 */
	boolean connected;
	Uri selectedImageUri;
	com.c.a.a.a.j chatClient;
	int listState = 0;
	Boolean firstLoad = true;
	GroupChatMsgAdapter adapter = null;
	/**
	 * Sent as last_id by clearHistory. It is set from row 0 in loadDbMessages, from incoming
	 * messages, from history item 0, and from the DAO when the clear button is pressed.
	 */
	String lastMsgId = "";
	private String defaultSendOr = "1";
	/**
	 * minId and maxId are sent as min_id and max_id by loadHistory; maxId is updated from the last
	 * item of each history reply.
	 */
	String minId = "";
	private String maxId = "";
	String richContent = "";
	String lastJson = "";
	/**
	 * Token passed to every upload; read from preferences in onCreate and onResume and replaced by
	 * fetchUploadToken.
	 */
	public String uploadToken = "";
	public boolean chatActive = false;
	/**
	 * Counts immediate reconnects in a(); after three, the slower 30 s spacing applies.
	 */
	int retryCount = 0;
	/**
	 * Set when uploadImage or uploadAudio starts; while it is true, any further upload call only
	 * shows a wait toast.
	 */
	boolean uploading = false;
	boolean loadFlag = false;
	int requestCount = 0;
	String roomId = "";
	String nickname = "";
	boolean autoReconnect = true;
	/**
	 * Copied from the history reply. The photo buttons work only when it equals "1", and every
	 * stored history row carries it.
	 */
	public String isFans = "0";
	String entryFlag = "";
	/**
	 * Status of the latest incoming payload, read by a() to decide whether a disconnect should
	 * lead to a reconnect.
	 */
	private String connectCode = "";
	String serverMsg = "";
	boolean keepAlive = true;
	private String mimeType = "audio/*";
	private boolean wasPaused = false;
	boolean sampleInterrupted = false;
	private boolean externalIntent = false;
	String errorMessage = null;
	/**
	 * Byte limit from the launching intent's MAX_BYTES extra, where -1 means no limit. Any other
	 * value binds the recorder session to the sample file and makes onPause stop the recording.
	 */
	long maxFileSize = -1L;
	boolean ready = true;
	private BroadcastReceiver mediaReceiver = null;
	private boolean destroyed = false;
	boolean initialized = false;
	String recordingName = "";
	private boolean isSelfSend = true;
	private int pendingMessageIndex = -1;
	boolean showHeader = true;
	private String audioExt = "";
	boolean paused = false;
	boolean started = false;
	/**
	 * Main-thread handler on which the timer, pause and VU-meter runnables are posted and
	 * reposted.
	 */
	final Handler uiHandler = new Handler();
	private Runnable vuRunnable = new TimerRefreshRunnable(this);
	Runnable pollRunnable = new PauseRefreshRunnable(this);
	private Runnable vuMeterRunnable = new VuMeterRunnable(this);
	Handler stateHandler = new ChatStateHandler(this);
	final Handler connectHandler = new ChatConnectHandler(this);
	Handler reportHandler = new ChatReportHandler(this);
	Handler deleteHandler = new ChatDeleteHandler(this);
	Handler errorHandler = new ChatErrorHandler(this);
	/**
	 * Chat server host and port returned by fetchRoute; when it is empty, connectChat falls back
	 * to its built-in address.
	 */
	public String chatHost = "";
	/**
	 * 解析图片
	 */
	Html.ImageGetter imageGetter = new EmotionImageGetter(this);

	static void setReady(SendSecretSmsNew chat) {
		chat.ready = true;
	}

	// 开始录音
	static void startRecording(SendSecretSmsNew chat) {
		// Checks run in order: mounted storage first, then free space. Either failure sets
		// sampleInterrupted and an error message and refreshes the UI instead of recording.
		chat.recorderSession.reset();
		if (!Environment.getExternalStorageState().equals("mounted")) {
			chat.sampleInterrupted = true;
			chat.errorMessage = chat.getResources().getString(R.string.record_no_sdcard);
			chat.updateRecorderState();
		} else if (!RemainingTimeCalculator.diskSpaceAvailable()) {
			chat.sampleInterrupted = true;
			chat.errorMessage = chat.getResources().getString(R.string.record_storage_full);
			chat.updateRecorderState();
		} else {
			// Broadcasts a pause command to the music service before recording begins.
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			chat.sendBroadcast(intent);
			boolean highQuality = SoundRecorderPreferenceActivity.isHighQuality(chat);
			try {
				// Any exception from the recorder start is logged and rethrown as
				// IllegalArgumentException, so the caller receives an unchecked exception.
				chat.recorderSession.setBitRate(16384);
				chat.recordingName = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
				chat.recorder.startRecording(0, chat.recordingName, "", highQuality, chat.maxFileSize);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException("Invalid output file type requested");
			}
			// A size limit exists only when the launching intent supplied MAX_BYTES, so only then
			// is the session bound to the new sample file.
			if (chat.maxFileSize != -1L) {
				chat.recorderSession.setFileSizeLimit(chat.recorder.getSampleFile(), chat.maxFileSize);
			}
		}
	}

	/**
	 * Looks up the recording playlist by its localized name and returns the first column of the
	 * first row, or -1 when the query returns null or finds no row.
	 */
	private int queryPlaylistId(Resources res) {
		Cursor c = queryMedia(MediaStore.Audio.Playlists.getContentUri("external"), new String[] { "" }, "name=?",
				new String[] { res.getString(R.string.record_playlist) });
		if (c == null) {
			Log.v("SoundRecorder", "query returns null");
		}
		int id = -1;
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				id = c.getInt(0);
			}
			c.close();
		}
		return id;
	}

	/**
	 * Returns null instead of throwing when there is no resolver or the provider rejects the query
	 * with UnsupportedOperationException, so callers must check for null.
	 */
	private Cursor queryMedia(Uri uri, String[] projections, String where, String[] whereArgs) {
		Cursor cursor = null;
		try {
			ContentResolver cr = getContentResolver();
			cursor = (cr == null) ? null : cr.query(uri, projections, where, whereArgs, null);
		} catch (UnsupportedOperationException ex) {
		}
		return cursor;
	}

	private void handleLaunchIntent(Intent intent) {
		mimeType = "audio/*";
		externalIntent = false;
		if (intent != null) {
			String requestedType = intent.getType();
			if ("audio/amr".equals(requestedType) || "audio/*".equals(requestedType) || "*/*".equals(requestedType)) {
				mimeType = requestedType;
				externalIntent = true;
			} else if (requestedType != null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			maxFileSize = intent.getLongExtra("android.provider.MediaStore.extra.MAX_BYTES", -1L);
		}
		if ("audio/*".equals(mimeType)) {
			mimeType = SoundRecorderPreferenceActivity.getRecordMimeType(this);
		}
	}

	/**
	 * Walks the view tree depth first, detaching each background's drawable callback. ViewGroups
	 * drop all their children after those children have been visited, and exceptions raised inside
	 * the recursion are swallowed.
	 */
	private void recycleView(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		try {
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					recycleView(((ViewGroup) v).getChildAt(i));
				}
				((ViewGroup) v).removeAllViews();
				return;
			}
		} catch (Exception e) {
		}
	}

	static void clearSampleInterrupted(SendSecretSmsNew chat) {
		chat.sampleInterrupted = false;
	}

	static void schedulePollIfPaused(SendSecretSmsNew chat) {
		// Only in recorder state 2 is pollRunnable posted, 10 ms later, on uiHandler.
		if (chat.recorder.getState() == 2) {
			chat.uiHandler.postDelayed(chat.pollRunnable, 10L);
		}
	}

	// 以下是SoundRecorder内容
	public static void ensureVoiceDir() {
		// Creates the voice directory under external storage when the storage is mounted, with
		// mkdirs building any missing parents. Out-of-memory only triggers a gc request.
		if (Environment.getExternalStorageState().equals("mounted")) {
			try {
				String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example/voice";
				File audioDirFile = new File(audioDir);
				if (!audioDirFile.exists()) {
					audioDirFile.mkdirs();
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void noOperation() {
	}

	final void refreshOnUi() {
		// Lets the network methods, which run off the UI thread, ask for a UI refresh.
		runOnUiThread(new ChatRefreshRunnable(this));
	}

	/**
	 * Update the big MM:SS timer.
	 */
	final void updateTimer() {
		// States 1 and 2 keep the 500 ms loop alive. In state 1, running out of time stops the
		// recorder and records the reason.
		int state = recorder.getState();
		boolean timerOn = state == 1 || state == 2;
		long now = recorder.progress();
		String.format(timeFormat, Long.valueOf(now / 60L), Long.valueOf(now % 60L));
		// currentLowerLimit picks the message: 1 gives the max-length text, 2 the storage-full
		// text, and anything else none. updateRecorderState shows it when it next runs in state 0
		// or 3.
		if (state == 1 && recorderSession.timeRemaining() <= 0L) {
			sampleInterrupted = true;
			switch (recorderSession.currentLowerLimit()) {
			case 1:
				errorMessage = getResources().getString(R.string.record_max_length);
				break;
			case 2:
				errorMessage = getResources().getString(R.string.record_storage_full);
				break;
			default:
				errorMessage = null;
				break;
			}
			recorder.stop();
		}
		if (timerOn) {
			// Reposting vuRunnable keeps this method running every 500 ms until the state leaves 1
			// and 2.
			uiHandler.postDelayed(vuRunnable, 500L);
		}
	}

	/**
	 * Update the VU meter.
	 */
	final void updateVuMeter() {
		// Runs only in state 1 and reschedules itself every 100 ms.
		if (recorder.getState() == 1) {
			// Scales an amplitude of 0 to 32767 onto 0 to 10 with integer division. For example,
			// 16384 × 11 / 32768 = 5, which selects level_3, and 32767 gives 10 and level_6.
			// Readings of 11 or more are clamped to 10.
			int level = recorder.getMaxAmplitude() * 11 / 32768;
			if (level >= 11) {
				level = 10;
			}
			// vuLevel keeps a peak that decays by one per tick, while the drawable below is chosen
			// from the current level.
			if (level >= vuLevel) {
				vuLevel = level;
			} else if (vuLevel > 0) {
				vuLevel--;
			}
			// Buckets: 0 maps to level_0, 1 to level_1, 2–3 to level_2, 4–5 to level_3, 6–7 to
			// level_4, 8–9 to level_5 and 10 to level_6.
			if (level == 1) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_1);
			} else if ((2 <= level) && (level <= 3)) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_2);
			} else if ((4 <= level) && (level <= 5)) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_3);
			} else if ((6 <= level) && (level <= 7)) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_4);
			} else if ((8 <= level) && (level <= 9)) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_5);
			} else if (level > 9) {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_6);
			} else {
				vuMeterView.setBackgroundResource(R.drawable.chat_record_level_0);
			}
			uiHandler.postDelayed(vuMeterRunnable, 100L);
		}
	}

	/**
	 * Update various UI elements
	 */
	final void updateRecorderState() {
		try {
			// Case 0 has no break and falls into case 3, so both run the stopped-state cleanup
			// after case 0 zeroes sampleState.
			switch (recorder.getState()) {
			case 0:
				sampleState = 0;
			case 3:
				try {
					// Both branches do the same thing: stop the adapter's running voice animation,
					// flag it as stopped and refresh the list.
					if (recorder.sampleLength() == 0) {
						if (adapter != null) {
							if (adapter.voiceAnimation != null && adapter.voiceAnimation.isRunning()) {
								adapter.voiceAnimation.stop();
							}
							adapter.animationStopped = true;
							adapter.notifyDataSetChanged();
						}
					} else if (adapter != null) {
						if (adapter.voiceAnimation != null && adapter.voiceAnimation.isRunning()) {
							adapter.voiceAnimation.stop();
						}
						adapter.animationStopped = true;
						adapter.notifyDataSetChanged();
					}

					// The pause sound plays only in state 3, with a non-empty sample and sounds
					// enabled.
					if (recorder.sampleLength() > 0 && recorder.getState() == 3
							&& SoundRecorderPreferenceActivity.isSoundEnabled(this)) {
						soundPool.play(pauseSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
					}

					// When sampleInterrupted is set with no message, the generic interrupted toast
					// is shown; when errorMessage is set, that message is shown instead.
					if (sampleInterrupted && errorMessage == null) {
						Toast.makeText(this, R.string.record_interrupted, Toast.LENGTH_SHORT).show();
					}

					if (errorMessage != null) {
						Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				vuLevel = 0;
				break;
			case 2:
				// State 2 plays the start sound when sounds are enabled.
				if (SoundRecorderPreferenceActivity.isSoundEnabled(this)) {
					soundPool.play(startSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
				break;
			default:
				break;
			}
			// Both pollers are restarted on every state change, and each keeps itself going only
			// in the states it checks.
			updateTimer();
			updateVuMeter();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the timer format and creates a new SoundPool holding the two system recorder sounds
	 * whose ids updateRecorderState plays. It is called from onCreate and from
	 * onConfigurationChanged.
	 */
	private void initSounds() {
		timeFormat = getResources().getString(R.string.record_timer_format);
		soundPool = new SoundPool(5, 1, 5);
		startSoundId = soundPool.load("/system/media/audio/ui/SoundRecorderPlay.ogg", 1);
		pauseSoundId = soundPool.load("/system/media/audio/ui/SoundRecorderPause.ogg", 1);
		lastSampleTime = 0L;
		sampleState = 0;
	}

	final void saveRecordingToMedia() {
		// Skips empty samples and files already listed in savedFilePaths.
		if ((recorder.sampleLength() != 0) && !savedFilePaths.contains(recorder.getSampleFile().getAbsolutePath())) {
			Uri uri;
			try {
				File sampleFile = recorder.getSampleFile();
				Resources resources = getResources();
				ContentValues cv = new ContentValues();
				long current = System.currentTimeMillis();
				long modDate = sampleFile.lastModified();
				Date date = new Date(current);
				String title = new SimpleDateFormat(resources.getString(R.string.record_title_date_format)).format(date);
				// sampleLength() × 1000 goes into duration, so 7 becomes 7000, while date_added
				// and date_modified are stored as milliseconds divided by 1000.
				long sampleLengthMillis = recorder.sampleLength() * 1000L;
				cv.put("is_music", "0");
				cv.put("title", title);
				cv.put("_data", sampleFile.getAbsolutePath());
				cv.put("date_added", Integer.valueOf((int) (current / 1000L)));
				cv.put("date_modified", Integer.valueOf((int) (modDate / 1000L)));
				cv.put("duration", Long.valueOf(sampleLengthMillis));
				cv.put("mime_type", mimeType);
				cv.put("artist", resources.getString(R.string.record_artist));
				cv.put("album", resources.getString(R.string.record_album));
				ContentResolver resolver = getContentResolver();
				Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				uri = resolver.insert(base, cv);
				// A null insert result means nothing was saved: the failure is logged and the
				// method returns without marking the file.
				if (uri == null) {
					Log.w("SoundRecorder", getString(R.string.record_save_failed));
					uri = null;
				} else {
					// Creates the recording playlist the first time. If that insert fails an error
					// dialog is shown, but the method continues.
					if (queryPlaylistId(resources) == -1) {
						ContentValues values = new ContentValues();
						values.put("name", resources.getString(R.string.record_playlist));
						if (resolver.insert(MediaStore.Audio.Playlists.getContentUri("external"), values) == null) {
							new AlertDialog.Builder(this).setTitle(R.string.record_error_title).setMessage(R.string.record_save_failed)
									.setPositiveButton(R.string.record_error_ok, null).setCancelable(false).show();
						}
					}
					// The new audio id is the last path segment of the inserted uri.
					int id = Integer.valueOf(uri.getLastPathSegment());
					long playlistId = queryPlaylistId(resources);
					String[] cols = new String[] { "count(*)" };
					Uri pluri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
					Cursor cursor = resolver.query(pluri, cols, null, null, null);
					cursor.moveToFirst();
					// play_order is the playlist's current member count plus the audio id, so 3
					// members and id 120 give 123.
					int base2 = cursor.getInt(0);
					cursor.close();
					ContentValues values = new ContentValues();
					values.put("play_order", Integer.valueOf(base2 + id));
					values.put("audio_id", Integer.valueOf(id));
					resolver.insert(pluri, values);
					// Asks the media scanner to scan the new entry.
					sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
				}
				if (uri == null) {
					return;
				}
			} catch (UnsupportedOperationException e) {
				// A provider that does not support these operations ends the save quietly and
				// leaves the path unrecorded, so a later call can try again.
				return;
			}
			// Marks the file as saved and returns its uri to a caller that started this activity
			// for a result.
			savedFilePaths.add(recorder.getSampleFile().getAbsolutePath());
			setResult(RESULT_OK, new Intent().setData(uri));
		}
	}

	static void clearPollTimer(SendSecretSmsNew chat) {
		chat.pollTimer = null;
	}

	static void markInitialized(SendSecretSmsNew chat) {
		chat.initialized = true;
	}

	// 连接断开后重连
	@Override
	public final void a() {
		// Reconnects only when the last status was "0" or empty and connected is still true;
		// closing the screen clears connected first, so no reconnect follows.
		if (("0".equals(connectCode) || "".equals(connectCode) || "".equals(connectCode)) && connected) {
			// The first three disconnects reconnect at once. After that, connect_or is set to
			// false in preferences and a reconnect happens only if more than 30 s have passed
			// since lastReconnectTime; otherwise the current time is recorded. For example, with
			// 10 s recorded, a disconnect at 45 s (35 s elapsed) reconnects, while one at 20 s
			// just records 20 s.
			if (retryCount < 3) {
				retryCount++;
				connectChat();
			} else {
				prefs.edit().putBoolean("connect_or", false).commit();
				if ((System.currentTimeMillis() - lastReconnectTime) > 30000L) {
					connectChat();
				} else {
					lastReconnectTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Shows a confirm/cancel dialog, using the parent activity as context when there is one. On
	 * confirm, MessageActionListener receives the position, uid, text, name and JSON. Nothing is
	 * shown while the activity is finishing.
	 */
	public final void showActionDialog(int position, String uid, String msg, String name, String json) {
		if (!isFinishing()) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent() == null ? this : getParent());
				builder.setTitle("");
				builder.setMessage("");
				builder.setPositiveButton(R.string.chat_action_confirm, new MessageActionListener(this, uid, position, msg, name, json));
				builder.setNegativeButton(R.string.chat_action_cancel, null);
				builder.create().show();
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Allows one upload at a time: while uploading is set, the call only shows a wait toast. The
	 * remote name is HashUtil.digest of the given uid followed by the logged-in uid, plus .jpg.
	 * ImageUploadCallback receives that name, the bitmap and the JSON for the follow-up message.
	 */
	public final void uploadImage(File image, String uid, Bitmap photo, String jsonString) {
		if (uploading) {
			Toast.makeText(this, "上传中，请稍后", Toast.LENGTH_LONG).show();
		} else {
			uploading = true;

			String filename = HashUtil.digest(uid + Login.getUid(this)) + ".jpg";

			com.e.b.d param = new com.e.b.d();
			param.a = new HashMap<String, String>();
			param.a.put("", "测试中文信息");

			a.a(uploadToken, filename, image, param, new ImageUploadCallback(this, filename, photo, jsonString));
		}
	}

	/**
	 * Same guard and naming as uploadImage, but with the audioExt suffix; AudioUploadCallback
	 * receives the name, the recording time and the size.
	 */
	public final void uploadAudio(File audioFile, String uid, String audioTime, String audioSize) {
		if (uploading) {
			Toast.makeText(this, "上传中，请稍后", Toast.LENGTH_LONG).show();
		} else {
			uploading = true;

			String filename = HashUtil.digest(uid + Login.getUid(this)) + audioExt;

			com.e.b.d param = new com.e.b.d();
			param.a = new HashMap<String, String>();
			param.a.put("", "测试中文信息");

			a.a(uploadToken, filename, audioFile, param, new AudioUploadCallback(this, filename, audioTime, audioSize));
		}
	}

	/**
	 * Builds a one-element array whose entry carries type 2 and a data object with mtype 101, the
	 * sender's uid, face and name from Login, the given JSON and the room id. The image name and
	 * the bitmap's width and height are nested inside as a JSON string. The array is passed to
	 * chatClient only when a client exists.
	 */
	public final void sendImageMessage(String filename, Bitmap photo, String jsonString) {
		JSONArray messageArr = new JSONArray();
		JSONObject status = new JSONObject();
		JSONObject statusData = new JSONObject();
		JSONObject voice = new JSONObject();
		try {
			voice.put("fname", filename);
			voice.put("", photo.getWidth());
			voice.put("", photo.getHeight());
			voice.put("", "");
			statusData.put("mtype", "101");
			statusData.put("text", "");
			statusData.put("", voice.toString());
			statusData.put("uid", Login.getUid(this));
			statusData.put("face", Login.getFace(this));
			statusData.put("uname", Login.getNickname(this));
			statusData.put("", jsonString);
			statusData.put("", roomId);

			status.put("", roomId);
			status.put("type", "2");
			status.put("data", statusData);
			messageArr.put(status);
			if (chatClient != null) {
				chatClient.a("", messageArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading overlay and hides the keyboard, then runs VoiceUploadRunnable on a new
	 * thread.
	 */
	public final void sendVoiceAsync(String filename, String fileShortName) {
		loadingLayout.setVisibility(View.VISIBLE);
		AppUtils.hideSoftInput(this, backImageButton);
		new Thread(new VoiceUploadRunnable(this, filename, fileShortName)).start();
	}

	/**
	 * Uses the same envelope as sendImageMessage with mtype 102: the file name and short name go
	 * into the nested JSON, and the recording time goes into the data object.
	 */
	public final void sendAudioMessage(String filename, String audioTime, String fileShortName) {
		JSONArray messageArr = new JSONArray();
		JSONObject status = new JSONObject();
		JSONObject statusData = new JSONObject();
		JSONObject voice = new JSONObject();
		try {
			voice.put("fname", filename);
			voice.put("", fileShortName);
			voice.put("", "");
			statusData.put("mtype", "102");
			statusData.put("text", "");
			statusData.put("", voice.toString());
			statusData.put("uid", Login.getUid(this));
			statusData.put("face", Login.getFace(this));
			statusData.put("uname", Login.getNickname(this));
			statusData.put("", audioTime);
			statusData.put("", roomId);

			status.put("", roomId);
			status.put("data", statusData);
			status.put("type", "2");
			messageArr.put(status);
			if (chatClient != null) {
				chatClient.a("", messageArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts DAO rows to GroupChatMsg and appends them to chatMessages, so callers that reload
	 * clear the list first. lastMsgId takes the id of row 0. A row whose JSON or numbers fail to
	 * parse is skipped, and the remaining rows still load.
	 */
	public final void loadDbMessages(List<GroupChatMsgDb> GroupChatMsgDbs) {
		try {
			for (int i = 0; i < GroupChatMsgDbs.size(); i++) {
				try {
					String messageType = GroupChatMsgDbs.get(i).mtype;
					String uname = GroupChatMsgDbs.get(i).uname;
					String cid = "";
					String face = "";
					String gid = GroupChatMsgDbs.get(i).gid;
					String timestamp = GroupChatMsgDbs.get(i).timestamp;
					String lastIdVal = GroupChatMsgDbs.get(i).id;
					if (i == 0) {
						lastMsgId = lastIdVal;
					}
					String sendOr = GroupChatMsgDbs.get(i).sendOr;
					String text = GroupChatMsgDbs.get(i).text;
					String uid = GroupChatMsgDbs.get(i).uid;
					String databaseId = GroupChatMsgDbs.get(i).databaseId;
					String unread = GroupChatMsgDbs.get(i).unread;
					GroupChatMsg msg = new GroupChatMsg();
					double width = 0.0;
					double height = 0.0;
					String audioTime = "";
					String audioUrl = "";
					String imageUrl = "";
					String t = "";
					// Types 101 to 104 read extra fields from myJson; 100 uses only cid and face;
					// 200 keeps its text with an empty cid and face; any other type shows the
					// upgrade text instead.
					if ("100".equals(messageType)) {
						cid = GroupChatMsgDbs.get(i).cid;
						face = GroupChatMsgDbs.get(i).face;
					} else if ("101".equals(messageType)) {
						cid = GroupChatMsgDbs.get(i).cid;
						face = GroupChatMsgDbs.get(i).face;
						String ext = GroupChatMsgDbs.get(i).myJson;
						if (ext != null && !"".equals(ext)) {
							JSONObject voice1 = new JSONObject(ext);
							imageUrl = voice1.optString("fname");
							// Width and height are parsed from strings in the image JSON, and a
							// non-numeric value throws and drops the row.
							width = Double.parseDouble(voice1.optString(""));
							height = Double.parseDouble(voice1.optString(""));
							t = voice1.optString("");
						}
					} else if ("102".equals(messageType)) {
						cid = GroupChatMsgDbs.get(i).cid;
						face = GroupChatMsgDbs.get(i).face;
						String ext = GroupChatMsgDbs.get(i).myJson;
						if (ext != null && !"".equals(ext)) {
							JSONObject voice1 = new JSONObject(ext);
							audioUrl = voice1.optString("fname");
							audioTime = voice1.optString("");
							t = voice1.optString("");
						}
					} else if ("103".equals(messageType)) {
						cid = GroupChatMsgDbs.get(i).cid;
						face = GroupChatMsgDbs.get(i).face;
						String ext = GroupChatMsgDbs.get(i).myJson;
						if (ext != null && !"".equals(ext)) {
							JSONObject ext1 = new JSONObject(ext);
							String tid = ext1.optString("");
							String title1 = ext1.optString("title");
							String type1 = ext1.optString("type");
							String desc = ext1.optString("desc");
							String pic = ext1.optString("");
							String twidth1 = ext1.optString("width");
							// Card sizes may arrive as decimals and are truncated, so "320.7"
							// becomes 320; an empty value gives 0.
							int twidth = twidth1 != null && !"".equals(twidth1) ? (int) Double.parseDouble(twidth1) : 0;
							String theight1 = ext1.optString("height");
							int theight = theight1 != null && !"".equals(theight1) ? (int) Double.parseDouble(theight1) : 0;
							int floor1 = 0;
							String floor2 = ext1.optString("floor");
							if (floor2 != null && !"".equals(floor2)) {
								floor1 = Integer.parseInt(floor2);
							}
							msg.from = ext1.optString("from");
							msg.tid = tid;
							msg.title = title1;
							msg.type = type1;
							msg.desc = desc;
							msg.pic = pic;
							msg.twidth = twidth;
							msg.theight = theight;
							msg.floor = floor1;
						}
					} else if ("104".equals(messageType)) {
						cid = GroupChatMsgDbs.get(i).cid;
						face = GroupChatMsgDbs.get(i).face;
						String ext = GroupChatMsgDbs.get(i).myJson;
						if (ext != null && !"".equals(ext)) {
							JSONObject ext1 = new JSONObject(ext);
							String address = ext1.optString("address");
							String la = ext1.optString("");
							String lo = ext1.optString("");
							String type = ext1.optString("type");
							String cityName = ext1.optString("title");
							msg.address = address;
							msg.la = la;
							msg.lo = lo;
							msg.type = type;
							msg.cityName = cityName;
						}
					} else if (!"200".equals(messageType)) {
						text = "您当前的版本不支持此类型消息,请您升级最新版本！";
					}

					msg.messageType = messageType;
					msg.text = text;
					msg.uid = uid;
					msg.audioTime = audioTime;
					msg.userIcon = face;
					msg.audioUrl = audioUrl;
					msg.sendOr = sendOr;
					msg.nickname = uname;
					msg.imageUrl = imageUrl;
					// The display time is the stored timestamp, or the cid when the timestamp is
					// empty, as with locally sent rows, which are saved with an empty timestamp
					// and the local send time as cid.
					if (!"".equals(timestamp)) {
						msg.dateline = timestamp;
					} else {
						msg.dateline = cid;
					}
					msg.width = width;
					msg.height = height;
					msg.t = t;
					msg.id = lastIdVal;
					msg.cid = cid;
					msg.dbId = GroupChatMsgDbs.get(i).id;
					msg.unread = unread;
					msg.databaseId = databaseId;
					msg.gid = gid;
					chatMessages.add(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 聊天消息回调 */
	@Override
	public final void a(JSONArray msgs) {
		// Only element 0 of the payload is parsed. Its status becomes connectCode; status "0"
		// carries a chat message, and the later branches handle the other codes.
		try {
			lastJson = "";
			JSONObject message = new JSONObject(msgs.getString(0));
			String status1 = "";
			if (message.has("")) {
				status1 = message.getString("");
				connectCode = status1;
			}

			if ("0".equals(status1)) {
				try {
					String lastIdVal = "";
					try {
						lastIdVal = message.optString("");
						if (lastIdVal != null && !"".equals(lastIdVal)) {
							lastMsgId = lastIdVal;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String timestamp = "";
					try {
						// Server time arrives in seconds and is turned into milliseconds as a
						// string, so "12" becomes "12000". A missing or bad value leaves it empty.
						timestamp = String.valueOf(Long.parseLong(message.optString("timestamp")) * 1000L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GroupChatMsg msg = new GroupChatMsg();
					JSONObject msgJsonObject = message.getJSONObject("msg");
					String uid = msgJsonObject.optString("uid");
					String avContent = msgJsonObject.optString("text");
					String uname = msgJsonObject.optString("uname");
					String gid = msgJsonObject.optString("");
					String messageType = msgJsonObject.optString("mtype");
					String face;
					String ext;
					String imageUrl;
					String audioUrl;
					int width;
					int height;
					String audioTime;
					String t;
					String cid;
					// Each type assigns every local below. Image (101) sizes are truncated to int,
					// and unknown types other than 200 get the upgrade text with an empty cid.
					if ("100".equals(messageType)) {
						cid = msgJsonObject.optString("");
						face = msgJsonObject.optString("face");
						ext = "";
						imageUrl = "";
						audioUrl = "";
						width = 0;
						height = 0;
						audioTime = "";
						t = "";
					} else if ("101".equals(messageType)) {
						cid = msgJsonObject.optString("");
						ext = msgJsonObject.optString("");
						face = msgJsonObject.optString("face");
						JSONObject voice1 = new JSONObject(ext);
						imageUrl = voice1.optString("fname");
						width = (int) Double.parseDouble(voice1.optString(""));
						height = (int) Double.parseDouble(voice1.optString(""));
						t = voice1.optString("");
						audioUrl = "";
						audioTime = "";
					} else if ("102".equals(messageType)) {
						cid = msgJsonObject.optString("");
						ext = msgJsonObject.optString("");
						face = msgJsonObject.optString("face");
						JSONObject voice1 = new JSONObject(ext);
						audioUrl = voice1.optString("fname");
						audioTime = voice1.optString("");
						t = voice1.optString("");
						imageUrl = "";
						width = 0;
						height = 0;
					} else if ("103".equals(messageType)) {
						cid = msgJsonObject.optString("");
						ext = msgJsonObject.optString("");
						face = msgJsonObject.optString("face");
						JSONObject ext1 = new JSONObject(ext);
						String tid = ext1.optString("");
						String title1 = ext1.optString("title");
						String type1 = ext1.optString("type");
						String desc = ext1.optString("desc");
						String pic = ext1.optString("");
						String twidth1 = ext1.optString("width");
						int twidth = twidth1 != null && !"".equals(twidth1) ? (int) Double.parseDouble(twidth1) : 0;
						String theight1 = ext1.optString("height");
						int theight = theight1 != null && !"".equals(theight1) ? (int) Double.parseDouble(theight1) : 0;
						String floor2 = ext1.optString("floor");
						int floor1 = floor2 != null && !"".equals(floor2) ? Integer.parseInt(floor2) : 0;
						String from = ext1.optString("from");
						msg.tid = tid;
						msg.title = title1;
						msg.type = type1;
						msg.desc = desc;
						msg.pic = pic;
						msg.twidth = twidth;
						msg.theight = theight;
						msg.floor = floor1;
						msg.from = from;
						imageUrl = "";
						audioUrl = "";
						width = 0;
						height = 0;
						audioTime = "";
						t = "";
					} else if ("104".equals(messageType)) {
						cid = msgJsonObject.optString("");
						ext = msgJsonObject.optString("");
						face = msgJsonObject.optString("face");
						JSONObject ext1 = new JSONObject(ext);
						String address = ext1.optString("address");
						String la = ext1.optString("");
						String lo = ext1.optString("");
						String type = ext1.optString("type");
						String cityName = ext1.optString("title");
						msg.address = address;
						msg.la = la;
						msg.lo = lo;
						msg.type = type;
						msg.cityName = cityName;
						imageUrl = "";
						audioUrl = "";
						width = 0;
						height = 0;
						audioTime = "";
						t = "";
					} else if (!"200".equals(messageType)) {
						face = "";
						ext = "";
						avContent = "您当前的版本不支持此类型消息,请您升级最新版本！";
						imageUrl = "";
						audioUrl = "";
						width = 0;
						height = 0;
						audioTime = "";
						t = "";
						cid = "";
					} else {
						face = "";
						ext = "";
						imageUrl = "";
						audioUrl = "";
						width = 0;
						height = 0;
						audioTime = "";
						t = "";
						cid = "";
					}

					// A message from the logged-in user echoes a local send. updateSentMessage
					// receives the uid, cid, timestamp, id and "1", and when it returns true the
					// list is rebuilt from the DAO, passing the current list size, and shown
					// through a fresh adapter. Only the image branch also calls
					// notifyDataSetChanged.
					if (!"".equals(imageUrl) && uid.equals(Login.getUid(this))) {
						if (chatDb.updateSentMessage(uid, cid, timestamp, lastIdVal, "1")) {
							dbMessages.clear();
							int current = chatMessages.size();
							dbMessages = chatDb.queryMessages(Login.getUid(this), current, roomId);
							chatMessages.clear();
							loadDbMessages(dbMessages);
							firstLoad = false;
							adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
							messageList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							messageList.setSelection(chatMessages.size());
						}
					} else if (!"".equals(audioUrl) && uid.equals(Login.getUid(this))) {
						if (chatDb.updateSentMessage(uid, cid, timestamp, lastIdVal, "1")) {
							dbMessages.clear();
							int current = chatMessages.size();
							dbMessages = chatDb.queryMessages(Login.getUid(this), current, roomId);
							chatMessages.clear();
							loadDbMessages(dbMessages);
							firstLoad = false;
							adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
							messageList.setAdapter(adapter);
							messageList.setSelection(chatMessages.size());
						}
					} else if (uid.equals(Login.getUid(this))) {
						if (chatDb.updateSentMessage(uid, cid, timestamp, lastIdVal, "1")) {
							dbMessages.clear();
							int current = chatMessages.size();
							dbMessages = chatDb.queryMessages(Login.getUid(this), current, roomId);
							chatMessages.clear();
							loadDbMessages(dbMessages);
							firstLoad = false;
							adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
							messageList.setAdapter(adapter);
							messageList.setSelection(chatMessages.size());
						}
					} else {
						// 下载他人发送的语音文件
						String urlfile = "http://" + imageHost + "/" + audioUrl;
						// Voice files from other users are fetched before the message is listed.
						// The resolved path must stay inside the voice directory, so a name like
						// ../x resolves outside it and throws; the exception is caught, and the
						// message is still listed without its file.
						if (audioUrl != null && !"".equals(audioUrl)) {
							try {
								try {
									File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/example/voice/");
									String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example/voice/" + audioUrl;
									File myfile = new File(file);
									if (!myfile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
										throw new IOException("Invalid voice file name: " + audioUrl);
									}
									HttpURLConnection conn = (HttpURLConnection) new URL(urlfile).openConnection();
									conn.connect();
									conn.getContentLength();
									InputStream is = conn.getInputStream();
									if (!dir.exists()) {
										dir.mkdir();
									}
									FileOutputStream fos = new FileOutputStream(myfile);
									// Copies in 1 KB chunks until read returns 0 or less.
									byte buf[] = new byte[1024];
									do {
										int numread = is.read(buf);
										if (numread <= 0)
											break;
										fos.write(buf, 0, numread);
									} while (true);

									fos.close();
									is.close();
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Messages from others get sendOr "1" and unread "0", are inserted at
						// index 0 under a new adapter, and are saved through
						// ReceivedMessageSaveThread.
						msg.text = avContent;
						msg.uid = uid;
						msg.audioUrl = audioUrl;
						msg.dateline = timestamp;
						msg.nickname = uname;
						msg.imageUrl = imageUrl;
						msg.width = width;
						msg.height = height;
						msg.messageType = messageType;
						msg.id = lastIdVal;
						msg.audioTime = audioTime;
						msg.t = t;
						msg.sendOr = "1";
						msg.cid = cid;
						msg.userIcon = face;
						msg.roomId = roomId;
						msg.unread = "0";
						chatMessages.add(0, msg);
						firstLoad = false;
						adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
						messageList.setAdapter(adapter);
						messageList.setSelection(chatMessages.size());
						GroupChatMsgDb m = new GroupChatMsgDb();
						m.myJson = ext;
						m.mtype = messageType;
						m.text = avContent;
						m.uid = uid;
						m.face = face;
						m.uname = uname;
						m.sendOr = "1";
						m.id = lastIdVal;
						m.gid = gid;
						m.cid = cid;
						m.timestamp = timestamp;
						m.unread = "0";
						new ReceivedMessageSaveThread(this, m).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("".equals(status1)) {
				// Posts ChatLoginExpiredRunnable, finishes this screen and opens Login.
				runOnUiThread(new ChatLoginExpiredRunnable(this));
				finish();
				startActivity(new Intent(this, Login.class));
			} else if ("".equals(status1)) {
				serverMsg = message.getString("msg");
				runOnUiThread(new ChatClosedRunnable(this));
				finish();
			} else if ("".equals(status1)) {
				serverMsg = message.getString("msg");
				runOnUiThread(new ChatDeniedRunnable(this));
				finish();
			} else if ("".equals(status1)) {
				// Shows a dialog saying the account has logged in on another device;
				// RemoteLoginListener handles the button.
				serverMsg = message.getString("msg");
				if (!isFinishing()) {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(getParent() == null ? this : getParent());
						builder.setTitle("");
						builder.setMessage("您的帐号已经在别的设备上登录！");
						builder.setPositiveButton("", new RemoteLoginListener(this));
						builder.create().show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (!"".equals(status1) && !"".equals(status1)) {
				// Any other status shows the server's msg through ChatMessageRunnable.
				try {
					String mmsg = message.getString("msg");
					runOnUiThread(new ChatMessageRunnable(this, mmsg));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a(JSONObject message) {
		try {
			String json = "json:" + message.toString(2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks on an HTTP POST, so it runs off the UI thread and sends feedback through
	 * runOnUiThread. With no network it reports and returns false at once; if the check itself
	 * throws, the request is still tried. It returns true only for status "0", after asking for a
	 * refresh.
	 */
	final Boolean reportMessage(String pmid, String msgid) {
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new ReportNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String urlString = AppConstants.apiHost + "/msg/report";
		DefaultHttpClient client = HttpClientFactory.createClient();
		HttpPost post = new HttpPost(urlString);
		// Both the socket and connection timeouts are 60 s.
		client.getParams().setIntParameter("http.socket.timeout", 60000);
		client.getParams().setIntParameter("http.connection.timeout", 60000);

		try {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("pmid", pmid));
			param.add(new BasicNameValuePair("msgid", msgid));
			param.add(new BasicNameValuePair("uid", roomId));
			post.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			// The login cookie store goes with the request.
			client.setCookieStore(Login.getCookieStore(getApplicationContext()));
			String strResult = EntityUtils.toString(client.execute(post).getEntity());
			JSONObject json;
			try {
				json = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new ReportParseErrorRunnable(this));
				return false;
			}

			// A status other than "0" either takes the login-expired path, which finishes and
			// opens Login, or shows a failure with the server's msg.
			String status = json.getString("");
			String msg = json.getString("msg");
			if (status.equalsIgnoreCase("0")) {
				refreshOnUi();
				return true;
			}
			if (status.equals("")) {
				runOnUiThread(new ReportLoginExpiredRunnable(this));
				finish();
				startActivity(new Intent(this, Login.class));
			} else {
				runOnUiThread(new ReportFailedRunnable(this, msg));
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts, other exceptions and out-of-memory all end with false; only the first two
			// tell the user.
			e.printStackTrace();
			runOnUiThread(new ReportTimeoutRunnable(this));
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new ReportExceptionRunnable(this, e));
		}
		return false;
	}

	/**
	 * Uses chatHost from fetchRoute when set, otherwise the built-in host and port, and passes the
	 * http URL, the login cookie store, ChatConnectCallback and a new Handler to j.a. The Handler
	 * binds to the calling thread's Looper, so the calling thread needs one.
	 */
	public final void connectChat() {
		String chatHost_1 = "chat2.group.example:30013";
		if (chatHost != null && !"".equals(chatHost)) {
			chatHost_1 = chatHost;
		}
		com.c.a.a.a.j.a("http://" + chatHost_1, Login.getCookieStore(getApplicationContext()), new ChatConnectCallback(this),
				new Handler());
	}

	/**
	 * Follows the same flow as reportMessage against /msg/delete, with the delete type, message id
	 * and room id; it returns true only for status "0".
	 */
	public final Boolean deleteMessage(String type, String msgid) {
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new DeleteNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultHttpClient client = HttpClientFactory.createClient();
		HttpPost post = new HttpPost(AppConstants.apiHost + "/msg/delete");
		client.getParams().setIntParameter("http.socket.timeout", 60000);
		client.getParams().setIntParameter("http.connection.timeout", 60000);
		try {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("type", type));
			param.add(new BasicNameValuePair("msgid", msgid));
			param.add(new BasicNameValuePair("", roomId));
			post.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			client.setCookieStore(Login.getCookieStore(getApplicationContext()));
			String strResult = EntityUtils.toString(client.execute(post).getEntity());
			JSONObject json;
			try {
				json = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new DeleteParseErrorRunnable(this));
				return false;
			}
			String status = json.getString("");
			String msg = json.getString("msg");

			if (status.equalsIgnoreCase("0")) {
				refreshOnUi();
				return true;
			}
			if (status.equals("")) {
				runOnUiThread(new DeleteLoginExpiredRunnable(this));
				finish();
				startActivity(new Intent(this, Login.class));
			} else {
				runOnUiThread(new DeleteFailedRunnable(this, msg));
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new DeleteTimeoutRunnable(this));
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new DeleteExceptionRunnable(this, e));
		}
		return false;
	}

	/**
	 * Hides the loading overlay, scrolls to the bottom from a new thread via
	 * ScrollToBottomRunnable, and closes the pull-to-refresh header.
	 */
	protected final void resetListView() {
		loadingLayout.setVisibility(View.GONE);
		new Thread(new ScrollToBottomRunnable(this)).start();
		messageList.onRefreshComplete();
	}

	/**
	 * Runs loadHistory on HistoryLoadThread.
	 */
	public final void loadHistoryAsync() {
		new HistoryLoadThread(this).start();
	}

	// 获取上传的token
	public final Boolean fetchUploadToken() {
		// On status "0", uploadToken becomes data.upload_token; if that field is missing, the old
		// token stays and the method still returns true. Login expiry finishes the screen, and
		// other failures show msg. A reply that is not JSON shows a parse error and returns false.
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new TokenNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			LinkedHashMap<String, String> h = new LinkedHashMap<String, String>();
			String res = HttpUtil.request(activity, AppConstants.apiHost + "/third/token", h);
			JSONObject json;
			try {
				json = new JSONObject(res);
			} catch (JSONException e) {
				runOnUiThread(new TokenParseErrorRunnable(this));
				return false;
			}

			String status = json.getString("");
			String msg = json.getString("msg");
			json.getString("timestamp");

			/**
			 * 根据返回的数据来判断状态
			 */
			if (status.equalsIgnoreCase("0")) {
				try {
					uploadToken = json.getJSONObject("data").getString("upload_token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
			if (status.equals("")) {
				runOnUiThread(new TokenLoginExpiredRunnable(this));
				finish();
			} else {
				runOnUiThread(new TokenFailedRunnable(this, msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new TokenExceptionRunnable(this, e));
		}
		return false;
	}

	/**
	 * Fetches one page of room history and writes each item to the DAO; chatMessages is not
	 * changed here. It returns false for no network, a reply that is not JSON or a non-zero
	 * status, and true once the page was processed or when the data object lacks its fields.
	 */
	public final boolean loadHistory() {
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new HistoryNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shows the loading state before the request.
		runOnUiThread(new HistoryLoadingRunnable(this));

		try {
			LinkedHashMap<String, String> h = new LinkedHashMap<String, String>();
			// min_id and max_id bound the page, and type 2 matches the envelope used for sent
			// messages.
			h.put("min_id", minId);
			h.put("max_id", maxId);
			h.put("", roomId);
			h.put("", "90");
			h.put("type", "2");
			String res = HttpUtil.request(appContext, AppConstants.apiHost + "/msg/history", h);
			JSONObject json;
			try {
				json = new JSONObject(res);
			} catch (JSONException e) {
				runOnUiThread(new HistoryParseErrorRunnable(this));
				refreshOnUi();
				return false;
			}

			String status = json.getString("");
			String msg = json.getString("msg");
			json.getString("timestamp");

			/**
			 * 根据返回的数据来判断状态
			 */
			if (!status.equalsIgnoreCase("0")) {
				if (status.equals("")) {
					runOnUiThread(new HistoryLoginExpiredRunnable(this));
					finish();
					refreshOnUi();
				} else {
					runOnUiThread(new HistoryFailedRunnable(this, msg));
				}
				refreshOnUi();
				return false;
			}

			String unread;
			JSONArray arr;
			try {
				// The title is shown via HistoryTitleRunnable and isFans is kept for the photo
				// buttons. A missing isFans or list field ends the call with a refresh and true.
				String title1 = json.getJSONObject("data").optString("title");
				try {
					unread = json.getJSONObject("data").optString("unread");
				} catch (Exception e) {
					e.printStackTrace();
					unread = "";
				}
				runOnUiThread(new HistoryTitleRunnable(this, title1));
				isFans = json.getJSONObject("data").getString("isFans");
				arr = json.getJSONObject("data").getJSONArray("list");
			} catch (JSONException e) {
				e.printStackTrace();
				refreshOnUi();
				return true;
			}

			// Walks the list from its last item to its first. Item 0 sets lastMsgId and the last
			// item sets maxId; with a single item, only lastMsgId changes. A failure on one item
			// skips it, and the loop continues.
			for (int i = arr.length() - 1; i >= 0; i--) {
				try {
					GroupChatMsg msg2 = new GroupChatMsg();
					JSONObject arr1 = arr.getJSONObject(i);

					String id = arr1.optString("");

					if (i == 0) {
						lastMsgId = id;
					} else if (i == arr.length() - 1) {
						maxId = id;
					}
					msg2.id = id;

					// dateline arrives in seconds; the list and stored timestamp use milliseconds
					// as a string.
					long c = Long.parseLong(arr1.getString("dateline")) * 1000L;
					msg2.dateline = String.valueOf(c);

					JSONObject data = new JSONObject(arr1.optString("data"));

					String uid = data.optString("uid");
					msg2.uid = uid;
					String iconSrc = "";
					msg2.userIcon = "";
					String messageText = data.optString("text");
					msg2.text = messageText;
					String nickName = data.optString("uname");
					msg2.nickname = nickName;
					String gids = data.optString("");
					msg2.gid = gids;
					String messageType;
					try {
						messageType = data.optString("mtype");
					} catch (Exception e) {
						e.printStackTrace();
						messageType = "";
					}
					msg2.messageType = messageType;
					msg2.unread = "0";

					String ext = "";
					try {
						ext = data.optString("");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String imageUrl = "";
					int width = 0;
					int height = 0;
					String audioTime = "";
					String t = "";
					if ("100".equals(messageType)) {
						iconSrc = data.optString("face");
					} else if ("101".equals(messageType)) {
						iconSrc = data.optString("face");
						JSONObject voice1 = new JSONObject(ext);
						imageUrl = voice1.optString("fname");
						width = (int) Double.parseDouble(voice1.optString(""));
						height = (int) Double.parseDouble(voice1.optString(""));
						t = voice1.optString("");
					} else if ("102".equals(messageType)) {
						iconSrc = data.optString("face");
						JSONObject voice1 = new JSONObject(ext);
						voice1.optString("fname");
						audioTime = voice1.optString("");
						t = voice1.optString("");
					} else if ("103".equals(messageType)) {
						richContent = data.optString("");
						ext = data.optString("");
						iconSrc = data.optString("face");
						JSONObject ext1 = new JSONObject(ext);
						String tid = ext1.optString("");
						String title2 = ext1.optString("title");
						String type1 = ext1.optString("type");
						String desc = ext1.optString("desc");
						String pic = ext1.optString("");
						String twidth1 = ext1.optString("width");
						int twidth = twidth1 != null && !"".equals(twidth1) ? (int) Double.parseDouble(twidth1) : 0;
						String theight1 = ext1.optString("height");
						int theight = theight1 != null && !"".equals(theight1) ? (int) Double.parseDouble(theight1) : 0;
						int floor1 = 0;
						String floor2 = ext1.optString("floor");
						if (floor2 != null && !"".equals(floor2)) {
							floor1 = Integer.parseInt(floor2);
						}
						String from = ext1.optString("from");
						msg2.tid = tid;
						msg2.title = title2;
						msg2.type = type1;
						msg2.desc = desc;
						msg2.pic = pic;
						msg2.twidth = twidth;
						msg2.theight = theight;
						msg2.floor = floor1;
						msg2.from = from;
					} else if ("104".equals(messageType)) {
						richContent = data.optString("");
						ext = data.optString("");
						iconSrc = data.optString("face");
						JSONObject ext1 = new JSONObject(ext);
						String address = ext1.optString("address");
						String la = ext1.optString("");
						String lo = ext1.optString("");
						String type = ext1.optString("type");
						String cityName = ext1.optString("title");
						msg2.address = address;
						msg2.la = la;
						msg2.lo = lo;
						msg2.type = type;
						msg2.cityName = cityName;
					} else if (!"200".equals(messageType)) {
						messageText = "您当前的版本不支持此类型消息,请您升级最新版本！";
					}
					msg2.imageUrl = imageUrl;
					msg2.width = width;
					msg2.height = height;
					msg2.audioTime = audioTime;
					msg2.t = t;

					// Items whose index is below the unread count get "0" and the rest get "1", so
					// unread "2" over five items gives 0,0,1,1,1 for indices 0 to 4. An empty
					// count gives "0"; a non-numeric one throws and skips the item.
					if (unread != null) {
						if ("".equals(unread)) {
							msg2.unread = "0";
						} else if (i < Integer.parseInt(unread)) {
							msg2.unread = "0";
						} else {
							msg2.unread = "1";
						}
					}

					String datalines = String.valueOf(System.currentTimeMillis());
					try {
						datalines = data.optString("");
					} catch (Exception e) {
						e.printStackTrace();
					}

					msg2.isFans = isFans;
					msg2.cid = datalines;
					GroupChatMsgDb m = new GroupChatMsgDb();
					m.myJson = ext;
					m.mtype = messageType;
					m.text = messageText;
					m.uid = uid;
					m.face = iconSrc;
					m.uname = nickName;
					m.sendOr = "1";
					m.id = id;
					m.gid = gids;
					m.cid = datalines;
					m.isFans = isFans;
					if (unread != null) {
						if ("".equals(unread)) {
							m.unread = "0";
						} else if (i < Integer.parseInt(unread)) {
							m.unread = "0";
						} else {
							m.unread = "1";
						}
					}
					m.timestamp = String.valueOf(c);
					// Each item is stored under the logged-in uid with sendOr "1", the same value
					// a(JSONArray) gives to received messages, unlike local sends, which use "2"
					// or "0".
					chatDb.insertMessage(m, Login.getUid(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new HistoryExceptionRunnable(this, e));
		}
		refreshOnUi();
		return false;
	}

	/**
	 * Asks the server to clear the room up to lastMsgId. It returns true on status "0" without a
	 * refresh; otherwise it shows the failure, refreshes and returns false.
	 */
	public final boolean clearHistory() {
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new ClearNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			LinkedHashMap<String, String> h = new LinkedHashMap<String, String>();
			h.put("last_id", lastMsgId);
			h.put("type", "2");
			h.put("", roomId);

			String res = HttpUtil.request(activity, AppConstants.apiHost + "/msg/clear", h);

			JSONObject json;
			try {
				json = new JSONObject(res);
			} catch (JSONException e) {
				runOnUiThread(new ClearParseErrorRunnable(this));
				return false;
			}

			String status = json.getString("");
			String msg = json.getString("msg");
			json.getString("timestamp");
			/**
			 * 根据返回的数据来判断状态
			 */
			if (status.equalsIgnoreCase("0")) {
				return true;
			}
			runOnUiThread(new ClearFailedRunnable(this, msg));
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new ClearExceptionRunnable(this, e));
		}
		refreshOnUi();
		return false;
	}

	// 获取聊天服务器地址
	public final boolean fetchRoute() {
		// Asks the route endpoint for the chat server of this room and the logged-in uid. On
		// status "0", the data string is stored in chatHost for connectChat. It uses 30 s timeouts
		// and the login cookies, and each failure path returns false.
		try {
			if (!AppUtils.isNetworkAvailable(this)) {
				runOnUiThread(new RouteNoNetworkRunnable(this));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String urlString = AppConstants.apiHost + "/route?id=" + roomId + "&type=2&uid=" + Login.getUid(this);
		DefaultHttpClient client = HttpClientFactory.createClient();
		HttpGet get = new HttpGet(urlString);
		client.setCookieStore(Login.getCookieStore(getApplicationContext()));
		client.getParams().setIntParameter("http.socket.timeout", 30000);
		runOnUiThread(new RouteLoadingRunnable(this));
		client.getParams().setIntParameter("http.connection.timeout", 30000);
		try {
			String strResult = EntityUtils.toString(client.execute(get).getEntity());
			JSONObject json;
			try {
				json = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new RouteParseErrorRunnable(this));
				refreshOnUi();
				return false;
			}

			String status = json.getString("");
			String msg = json.getString("msg");

			/**
			 * 根据返回的数据来判断状态
			 */
			if (status.equalsIgnoreCase("0")) {
				this.chatHost = json.getString("data");
				return true;
			}
			runOnUiThread(new RouteFailedRunnable(this, msg));
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new RouteTimeoutRunnable(this));
		} catch (UnknownHostException e) {
			runOnUiThread(new RouteUnknownHostRunnable(this));
			refreshOnUi();
			return false;
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new RouteExceptionRunnable(this, e));
		}
		refreshOnUi();
		return false;
	}

	@Override
	protected void initViews() {
		// The lists and DAO are created before any view is bound or thread is started, so the two
		// threads started at the end find them in place.
		chatMessages = new ArrayList<GroupChatMsg>();
		chatMessageBuffer = new ArrayList<GroupChatMsg>();
		dbMessageBuffer = new ArrayList<GroupChatMsgDb>();
		dbMessages = new ArrayList<GroupChatMsgDb>();

		chatDb = new GroupChatMsgDao(this);

		loadingLayout = (LinearLayout) findViewById(R.id.chat_loading_layout);
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnTouchListener(new LoadingTouchListener(this));
		contentView = (LinearLayout) findViewById(R.id.chat_content);
		contentView.setVisibility(View.VISIBLE);
		contentView.setOnTouchListener(new ContentTouchListener(this));
		// 返回按钮
		backImageButton = (ImageButton) findViewById(R.id.chat_back_image);
		backImageButton.setOnClickListener(this);
		nicknameText = (TextView) findViewById(R.id.chat_nickname);
		nicknameText.setText(nickname);
		nicknameText.setOnClickListener(this);
		loadingText = (TextView) loadingLayout.findViewById(R.id.chat_loading_text);

		backButton = (Button) findViewById(R.id.chat_back);
		backButton.setOnClickListener(this);

		hiddenButton = (Button) findViewById(R.id.chat_hidden_button);
		hiddenButton.setOnClickListener(this);
		hiddenButton.setVisibility(View.GONE);

		sendButton = (Button) findViewById(R.id.chat_send);
		sendButton.setOnClickListener(this);

		keyboardButton = (Button) findViewById(R.id.chat_keyboard);
		keyboardButton.setOnClickListener(this);
		voiceSwitchButton = (Button) findViewById(R.id.chat_voice_switch);
		voiceSwitchButton.setOnClickListener(this);

		voiceButton = (Button) findViewById(R.id.chat_voice_hold);
		voiceButton.setOnClickListener(this);
		sendModeButton = (Button) findViewById(R.id.chat_send_mode);
		sendModeButton.setOnClickListener(this);
		voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this));
		inputEditText = (EditText) findViewById(R.id.chat_input);
		((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		inputEditText.setOnClickListener(this);
		inputEditText.addTextChangedListener(new InputTextWatcher(this, inputEditText));
		sendTextButton = (Button) findViewById(R.id.chat_send_text);
		clearButton = (Button) findViewById(R.id.chat_clear);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.VISIBLE);

		pickPhotoButton = (ImageView) findViewById(R.id.chat_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton = (ImageView) findViewById(R.id.chat_take_photo);
		takePhotoButton.setOnClickListener(this);

		speechButton = (ImageView) findViewById(R.id.chat_speech);
		speechButton.setOnClickListener(this);

		hideExtraButton = (ImageView) findViewById(R.id.chat_hide_extra);
		hideExtraButton.setOnClickListener(this);
		hideExtraButton.setVisibility(View.GONE);

		extraPanel = (LinearLayout) findViewById(R.id.chat_extra_panel);
		extraPanel.setOnClickListener(this);

		emojiToggleIcon = (ImageView) findViewById(R.id.chat_emoji_toggle);
		emojiView = (EmojiView) findViewById(R.id.chat_emoji_view);
		emojiView.setVisibility(View.GONE);
		emojiToggleIcon.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.chat_bottom_bar);
		titleText = (TextView) findViewById(R.id.chat_loading_text);// 聊天室标题
		loadMoreButton = (Button) findViewById(R.id.chat_load_more);
		recordIconLeft = (ImageView) findViewById(R.id.chat_record_icon_left);
		vuMeterView = (ImageView) findViewById(R.id.chat_vu_meter);
		recordIconRight = (ImageView) findViewById(R.id.chat_record_icon_right);
		recordIconExtra = (ImageView) findViewById(R.id.chat_record_icon_extra);
		messageList = (PullToRefreshListView) findViewById(R.id.chat_message_list);

		// Pulling the list down triggers HistoryRefreshListener.
		messageList.setonRefreshListener(new HistoryRefreshListener(this));
		messageList.setDownStr("下拉加载更多群信息");
		messageList.setReleaseStr("");
		// Both threads start after all views are bound and run concurrently.
		new ChatStartThread(this).start();
		new ChatPrepareThread(this).start();
	}

	// 照相
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery result: the chosen image is copied to a new path under imageDir and previewed in
		// GroupChatMsgImageActivity with code 346. The network check only warns, and the flow
		// continues offline.
		if ((resultCode == RESULT_OK) && (requestCode == requestPickAudio)) {
			selectedImageUri = data.getData();

			try {
				try {
					if (!AppUtils.isNetworkAvailable(this)) {
						runOnUiThread(new AlbumNoNetworkRunnable(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				File photo = new File(AppConstants.imageDir);
				if (!photo.exists()) {
					photo.mkdirs();
				}
				photoName = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));

				// 裁剪后的图片保存路径
				photoPath = AppConstants.imageDir + "/" + photoName + ".jpg";

				String cropImage = AppUtils.saveImageFromUri(this, photoPath, selectedImageUri);

				Intent intent_ = new Intent(this, GroupChatMsgImageActivity.class);
				intent_.putExtra("path", cropImage);
				startActivityForResult(intent_, 346);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ((resultCode == RESULT_OK) && (requestCode == requestCaptureImage)) {
			// Camera result: the photo already at photoPath is prepared and previewed with code
			// 347; the network check only warns.
			try {
				if (!AppUtils.isNetworkAvailable(this)) {
					runOnUiThread(new CameraNoNetworkRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String cropImage = AppUtils.prepareCameraImage(photoPath);

			Intent intent_ = new Intent(this, GroupChatMsgImageActivity.class);
			intent_.putExtra("path", cropImage);
			startActivityForResult(intent_, 347);
		} else if ((resultCode == RESULT_OK) && (requestCode == 346)) {
			try {
				String isok = data.getStringExtra("flag");
				if ("back".equals(isok)) {
					Intent pickAudio = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickAudio, requestPickAudio);
				} else if (isok != null) {
					String dateLine = String.valueOf(System.currentTimeMillis());

					// Decoding may return null, in which case nothing is sent.
					Bitmap photo = AppUtils.decodeUriBitmap(this, photoPath, selectedImageUri);

					if (photo != null) {
						File photoFile = new File(photoPath);

						// The pending row is shown first with an empty server id, unread "1", and
						// the local send time as both dateline and cid.
						pendingMsg = null;
						pendingMsg = new GroupChatMsg();

						pendingMsg.text = "";
						pendingMsg.imageUrl = photoPath;
						pendingMsg.uid = Login.getUid(this);
						pendingMsg.audioUrl = "";
						pendingMsg.dateline = dateLine;
						pendingMsg.nickname = Login.getNickname(this);
						pendingMsg.width = photo.getWidth();
						pendingMsg.height = photo.getHeight();
						pendingMsg.id = "";
						pendingMsg.userIcon = Login.getFace(this);

						// sendOr is "2" when isSelfSend is set and "0" otherwise; the stored row
						// below uses the same rule.
						if (isSelfSend)
							pendingMsg.sendOr = "2";
						else
							pendingMsg.sendOr = "0";
						pendingMsg.audioTime = "";
						pendingMsg.cid = dateLine;
						pendingMsg.unread = "1";
						pendingMsg.messageType = "101";
						pendingMsg.userIcon = Login.getFace(this);

						chatMessages.add(0, pendingMsg);

						adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
						messageList.setAdapter(adapter);
						messageList.setSelection(chatMessages.size());

						JSONObject ext = new JSONObject();
						ext.put("fname", photoPath);
						ext.put("", photo.getWidth());
						ext.put("", photo.getHeight());
						ext.put("", "");

						// The stored row mirrors the pending message with an empty id and
						// timestamp. AlbumImageSendThread receives it together with the file, the
						// bitmap and the send time.
						GroupChatMsgDb m = new GroupChatMsgDb();
						m.myJson = ext.toString();
						m.mtype = "101";
						m.text = "";
						m.uid = Login.getUid(this);
						m.face = Login.getFace(this);
						m.uname = Login.getNickname(this);
						if (isSelfSend)
							m.sendOr = "2";
						else
							m.sendOr = "0";
						m.id = "";
						m.gid = roomId;
						m.cid = dateLine;
						m.timestamp = "";
						m.unread = "1";
						new AlbumImageSendThread(this, m, photoFile, photo, dateLine).start();
					}
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ((resultCode == RESULT_OK) && (requestCode == 347)) {
			// Preview result for a camera photo: "back" opens the camera again with the same
			// output path; otherwise the photo is sent the same way as a gallery image, through
			// CameraImageSendThread.
			String isok = data.getStringExtra("flag");
			if ("back".equals(isok)) {
				Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				mIntent.putExtra("scale", true);
				mIntent.putExtra("noFaceDetection", true);
				mIntent.putExtra("output", Uri.fromFile(new File(photoPath)));
				startActivityForResult(mIntent, requestCaptureImage);
			} else if (isok != null) {
				String dateLine = String.valueOf(System.currentTimeMillis());

				try {
					Bitmap photo = AppUtils.decodeBitmap(photoPath);

					if (photo != null) {
						File photoFile = new File(photoPath);

						pendingMsg = null;
						pendingMsg = new GroupChatMsg();

						pendingMsg.text = "";
						pendingMsg.imageUrl = photoPath;
						pendingMsg.uid = Login.getUid(this);
						pendingMsg.audioUrl = "";
						pendingMsg.dateline = dateLine;
						pendingMsg.nickname = Login.getNickname(this);
						pendingMsg.width = photo.getWidth();
						pendingMsg.height = photo.getHeight();
						pendingMsg.id = "";
						pendingMsg.unread = "1";
						pendingMsg.userIcon = Login.getFace(this);

						if (isSelfSend)
							pendingMsg.sendOr = "2";
						else
							pendingMsg.sendOr = "0";
						pendingMsg.audioTime = "";
						pendingMsg.cid = dateLine;
						pendingMsg.messageType = "101";
						pendingMsg.userIcon = Login.getFace(this);

						chatMessages.add(0, pendingMsg);

						adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
						messageList.setAdapter(adapter);
						messageList.setSelection(chatMessages.size());
						JSONObject ext = new JSONObject();
						try {
							ext.put("fname", photoPath);
							ext.put("", photo.getWidth());
							ext.put("", photo.getHeight());
							ext.put("", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						GroupChatMsgDb m = new GroupChatMsgDb();
						m.myJson = ext.toString();
						m.mtype = "101";
						m.text = "";
						m.uid = Login.getUid(this);
						m.face = Login.getFace(this);
						m.uname = Login.getNickname(this);
						if (isSelfSend)
							m.sendOr = "2";
						else
							m.sendOr = "0";
						m.id = "";
						m.gid = roomId;
						m.cid = dateLine;
						m.timestamp = "";
						m.unread = "1";

						new CameraImageSendThread(this, m, photoFile, photo, dateLine).start();
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if ((resultCode == RESULT_OK) && (requestCode == 10004)) {
			// Location result: both longitude and latitude must be non-empty; otherwise only a
			// toast is shown.
			String cityPlace = data.getStringExtra("city_name");
			String cityAddr = data.getStringExtra("city_address");
			String cityLong = data.getStringExtra("city_long");
			String cityLati = data.getStringExtra("city_lati");
			if ((cityLong != null && !"".equals(cityLong)) && (cityLati != null && !"".equals(cityLati))) {
				// online only chooses sendOr, "2" when the network check passed and "0" when it
				// failed; the message is still built and handed on.
				boolean online = true;
				try {
					if (!AppUtils.isNetworkAvailable(this)) {
						online = false;
						runOnUiThread(new LocationNoNetworkRunnable(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONArray messageArr = new JSONArray();
				JSONObject status = new JSONObject();
				JSONObject statusData = new JSONObject();
				JSONObject voice = new JSONObject();
				// The local time string serves as cid for both the list row and the stored row.
				String localTimeString = String.valueOf(System.currentTimeMillis());

				try {
					voice.put("address", cityAddr);
					voice.put("", cityLati);
					voice.put("", cityLong);
					voice.put("type", "baidu");
					voice.put("title", cityPlace);

					statusData.put("mtype", "104");
					statusData.put("text", "");
					statusData.put("", voice.toString());
					statusData.put("uid", Login.getUid(this));
					statusData.put("face", Login.getFace(this));
					statusData.put("uname", Login.getNickname(this));
					statusData.put("", localTimeString);
					statusData.put("", roomId);

					status.put("", roomId);
					status.put("type", "2");
					status.put("data", statusData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				messageArr.put(status);

				lastJson = statusData.toString();
				pendingMsg = null;
				pendingMsg = new GroupChatMsg();

				pendingMsg.text = "";
				pendingMsg.imageUrl = "";
				pendingMsg.uid = Login.getUid(this);
				pendingMsg.audioUrl = "";
				pendingMsg.dateline = String.valueOf(System.currentTimeMillis());
				pendingMsg.nickname = Login.getNickname(this);
				pendingMsg.width = 0.0;
				pendingMsg.height = 0.0;
				pendingMsg.id = "";
				pendingMsg.userIcon = Login.getFace(this);
				pendingMsg.audioTime = "";

				if (online)
					pendingMsg.sendOr = "2";
				else
					pendingMsg.sendOr = "0";
				pendingMsg.cid = localTimeString;
				pendingMsg.unread = "1";
				pendingMsg.address = cityAddr;
				pendingMsg.la = cityLati;
				pendingMsg.lo = cityLong;
				pendingMsg.type = "baidu";
				pendingMsg.cityName = cityPlace;
				pendingMsg.messageType = "104";

				chatMessages.add(0, pendingMsg);

				// The adapter is created only when firstLoad is still set; later sends just notify
				// the existing adapter.
				if (firstLoad) {
					firstLoad = false;
					adapter = new GroupChatMsgAdapter(this, chatMessages, imageGetter, recorder, this, roomId, chatDb, chatClient);
					messageList.setAdapter(adapter);
					messageList.setSelection(chatMessages.size());
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
					messageList.setSelection(chatMessages.size());
				}

				GroupChatMsgDb m = new GroupChatMsgDb();
				m.myJson = voice.toString();
				m.mtype = "104";
				m.text = "";
				m.uid = Login.getUid(this);
				m.face = Login.getFace(this);
				m.uname = Login.getNickname(this);

				if (online)
					m.sendOr = "2";
				else
					m.sendOr = "0";

				m.id = "";
				m.gid = roomId;
				m.cid = localTimeString;
				m.unread = "1";
				m.timestamp = "";

				new LocationSaveThread(this, m).start();

				// The payload is passed to chatClient only when one exists, after
				// LocationSaveThread has been started.
				if (chatClient != null) {
					chatClient.a("", messageArr);
				}

				runOnUiThread(new LocationSentRunnable(this));
			} else {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// Back: chatActive and connected are cleared before the client is released, so a() will
		// not reconnect. The client then gets a(), then c() with "a message" and with "news", and
		// the reference is dropped before finishing.
		if (v == backButton) {
			paused = false;
			keepAlive = false;
			try {
				chatActive = false;
				connected = false;
				if (chatClient != null) {
					chatClient.a();
					chatClient.c("a message", this);
					chatClient.c("news", this);
					chatClient = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		} else if (v == clearButton) {
			// Reads the last message id for this user and room from the DAO before asking for
			// confirmation.
			lastMsgId = chatDb.getLastMessageId(Login.getUid(this), roomId);

			if (!isFinishing()) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent() == null ? this : getParent());
					builder.setTitle("");
					builder.setMessage("");
					builder.setPositiveButton("", new ClearConfirmListener(this));
					builder.setNegativeButton("", new ClearCancelListener(this));
					builder.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (v == hiddenButton) {
		} else if (v == sendButton) {
			((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			// sendButton switches to voice mode: the keyboard, emoji panel, text field and extra
			// panel are hidden, and the hold-to-talk button and the mode toggle appear.
			AppUtils.closeSoftInput(this);
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			}
			inputEditText.setVisibility(View.GONE);

			sendModeButton.setVisibility(View.VISIBLE);
			sendTextButton.setVisibility(View.INVISIBLE);
			emojiToggleIcon.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
			extraPanel.setVisibility(View.GONE);
		} else if (v == keyboardButton) {
			// keyboardButton and sendModeButton both switch back to text input. sendTextButton
			// shows only when the trimmed text is non-empty, otherwise sendButton takes its place,
			// and the keyboard is forced open.
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			}
			inputEditText.setVisibility(View.VISIBLE);
			emojiToggleIcon.setVisibility(View.VISIBLE);
			String str = inputEditText.getText().toString().trim();

			if (str != null && !"".equals(str)) {
				sendButton.setVisibility(View.INVISIBLE);
				sendTextButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
				sendTextButton.setVisibility(View.INVISIBLE);
			}

			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			sendModeButton.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
			imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else if (v == sendModeButton) {
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			}
			inputEditText.setVisibility(View.VISIBLE);
			emojiToggleIcon.setVisibility(View.VISIBLE);

			String str = inputEditText.getText().toString().trim();

			if (str != null && !"".equals(str)) {
				sendButton.setVisibility(View.INVISIBLE);
				sendTextButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
				sendTextButton.setVisibility(View.INVISIBLE);
			}

			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			sendModeButton.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
			imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else if (v == voiceSwitchButton) {
			((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			// voiceSwitchButton shows the text field and opens the extra panel, which holds the
			// photo and speech buttons, instead of the keyboard.
			AppUtils.closeSoftInput(this);
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			}
			inputEditText.setVisibility(View.VISIBLE);
			emojiToggleIcon.setVisibility(View.VISIBLE);
			String str = inputEditText.getText().toString().trim();

			if (str != null && !"".equals(str)) {
				sendButton.setVisibility(View.INVISIBLE);
				sendTextButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
				sendTextButton.setVisibility(View.INVISIBLE);
			}

			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			sendModeButton.setVisibility(View.GONE);
			extraPanel.setVisibility(View.VISIBLE);
		} else if (v == voiceButton) {
		} else if (v == inputEditText) {
			// Tapping the text field closes the extra and emoji panels.
			extraPanel.setVisibility(View.GONE);
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			}
			emojiToggleIcon.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
		} else if (v == sendTextButton) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else if (v == pickPhotoButton) {
			// Photos may be sent only when isFans is "1" and external storage is mounted.
			if ("1".equals(isFans)) {
				if (Environment.getExternalStorageState().equals("mounted")) {
					Intent pickAudio = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickAudio, requestPickAudio);
				} else {
					Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "非粉丝,不能发照片！", Toast.LENGTH_LONG).show();
			}
		} else if (v == takePhotoButton) {
			if ("1".equals(isFans)) {
				if (Environment.getExternalStorageState().equals("mounted")) {
					File photo = new File(AppConstants.imageDir);
					if (!photo.exists()) {
						photo.mkdirs();
					}
					// A new photoPath is fixed before the camera opens; the camera writes there,
					// and the requestCaptureImage and 347 results read it back.
					photoName = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));

					// 裁剪后的图片保存路径
					photoPath = AppConstants.imageDir + "/" + photoName + ".jpg";
					Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
					mIntent.putExtra("scale", true);
					mIntent.putExtra("noFaceDetection", true);
					mIntent.putExtra("output", Uri.fromFile(new File(photoPath)));
					startActivityForResult(mIntent, requestCaptureImage);
				} else {
					Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "非粉丝,不能发照片！", Toast.LENGTH_LONG).show();
			}
		} else if (v == speechButton) {
			AppUtils.closeSoftInput(this);
			// The recognizer dialog is created once and reused; its results arrive in onResults
			// and its errors in onError.
			if (recognizerDialog == null) {
				recognizerDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
				recognizerDialog.setListener(this);
			}
			recognizerDialog.setEngine("sms", null, null);
			recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);

			// 显示听写对话框
			recognizerDialog.show();
		} else if (v == hideExtraButton) {
		} else if (v == emojiToggleIcon) {
			// Toggles the emoji panel: if it is shown, it hides; otherwise the keyboard is hidden
			// and the panel is shown 150 ms later via EmojiShowRunnable, bound to the text field.
			extraPanel.setVisibility(View.GONE);
			inputEditText.setVisibility(View.VISIBLE);
			emojiToggleIcon.setVisibility(View.INVISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			String str = inputEditText.getText().toString().trim();

			if (str != null && !"".equals(str)) {
				sendButton.setVisibility(View.INVISIBLE);
				sendTextButton.setVisibility(View.VISIBLE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
				sendTextButton.setVisibility(View.INVISIBLE);
			}

			voiceButton.setVisibility(View.GONE);
			sendModeButton.setVisibility(View.GONE);

			AppUtils.closeSoftInput(this);

			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
			} else {
				AppUtils.hideSoftInput(this, getCurrentFocus());
				new Handler().postDelayed(new EmojiShowRunnable(this), 150L);
				emojiView.bindEditText(inputEditText);
			}
		} else {
			// Any other view goes to BaseActivity's handler.
			super.onClick(v);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Re-inflates the layout and recreates the sounds, then refreshes the recorder UI.
		super.onConfigurationChanged(config);
		setContentView(R.layout.group_chat_msg);
		initSounds();
		updateRecorderState();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// handleLaunchIntent runs first and may finish the activity when the intent has an
		// unsupported type.
		handleLaunchIntent(getIntent());

		ActivityTracker.currentActivity = "SendSecretSmsNew";

		setContentView(R.layout.group_chat_msg);

		connected = false;

		avatarSizePx = AppUtils.dip2px(20.0F);

		appContext = this;

		// The room id comes from the uid extra and is sent with every request and chat message.
		roomId = getIntent().getStringExtra("uid");
		nickname = getIntent().getStringExtra("nickname");
		entryFlag = getIntent().getStringExtra("flag");

		initSounds();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		uploadToken = prefs.getString("", "");

		sendBroadcast(new Intent("hidemessage"));

		// The recorder reports its state changes to onStateChanged.
		recorder = new Recorder(this);
		recorder.setOnStateChangedListener(this);
		stateReceiver = new RecorderStateReceiver(this);
		recorderSession = new RemainingTimeCalculator();

		savedFilePaths = new HashSet<String>();

		// The result defaults to canceled; saveRecordingToMedia sets OK with the saved uri.
		setResult(RESULT_CANCELED);

		// The media receiver is registered once, for eject, unmount and mount broadcasts on file
		// uris, and is unregistered in onDestroy.
		if (mediaReceiver == null) {
			mediaReceiver = new MediaStateReceiver(this);
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("android.intent.action.MEDIA_EJECT");
			iFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			iFilter.addAction("android.intent.action.MEDIA_MOUNTED");
			iFilter.addDataScheme("file");
			registerReceiver(mediaReceiver, iFilter);
		}

		// Restores a recorder saved by onSaveInstanceState, together with its interrupted flag and
		// size limit.
		if (icicle != null) {
			Bundle b = icicle.getBundle("recorder_state");
			if (b != null) {
				recorder.restoreState(b);
				sampleInterrupted = b.getBoolean("sample_interrupted", false);
				maxFileSize = b.getLong("max_file_size", -1L);
			}
		}
		setVolumeControlStream(3);

		// An external request starts from a reset recorder.
		if (externalIntent) {
			recorder.reset();
		}
		initialized = false;
		// Views are bound last, after roomId, prefs and the recorder exist, because initViews
		// starts the background threads.
		initViews();
		try {
			// Opening from a push notification resets the receiver's push counter to 0.
			if ((getIntent().getExtras() != null) && (getIntent().hasExtra("ref"))) {
				String ref = getIntent().getStringExtra("ref");
				if ("push".equals(ref)) {
					GexinSdkMsgReceiver.pushCount = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the chat client the same way as the back button, then the media receiver, sound
		// pool, image cache and view tree.
		super.onDestroy();
		paused = false;

		try {
			chatActive = false;
			connected = false;

			if (chatClient != null) {
				chatClient.a();
				chatClient.c("a message", this);
				chatClient.c("news", this);
				chatClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		soundPool.release();
		if (BaseActivity.asyncImageLoader != null) {
			BaseActivity.asyncImageLoader.clearCache();
		}
		recycleView(findViewById(R.id.chat_root));
		System.gc();
	}

	@Override
	public void onEnd(SpeechError error) {
	}

	@Override
	public void onError(int type) {
		String result;
		Resources res = getResources();
		// Error type 1 shows the device message and types 2 and 3 the network message; other types
		// show nothing.
		switch (type) {
		case 1:
			result = res.getString(R.string.speech_error_device);
			break;
		case 2:
		case 3:
			result = res.getString(R.string.speech_error_network);
			break;
		default:
			result = null;
			break;
		}

		if (result != null) {
			new AlertDialog.Builder(this).setTitle(R.string.record_error_title).setMessage(result).setPositiveButton(R.string.record_error_ok, null)
					.setCancelable(false).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// pollTimer is dropped for every key.
		pollTimer = null;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			paused = false;
			keepAlive = false;
			// Back first closes an open emoji or extra panel and consumes the key.
			if (emojiView.getVisibility() == View.VISIBLE) {
				emojiView.setVisibility(View.GONE);
				return true;
			}

			if (extraPanel.getVisibility() == View.VISIBLE) {
				extraPanel.setVisibility(View.GONE);
				return true;
			}

			try {
				chatActive = false;
				connected = false;

				if (chatClient != null) {
					chatClient.a();
					chatClient.c("a message", this);
					chatClient.c("news", this);
					chatClient = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Then the recording is settled. States 0 and 3 save a non-empty sample and finish;
			// state 1 clears the sample for an external request and otherwise finishes; state 2
			// stops and saves without finishing. recorder.stop() runs afterwards in every case.
			switch (recorder.getState()) {
			case 0:
			case 3:
				if (recorder.sampleLength() > 0) {
					saveRecordingToMedia();
				}
				finish();
				break;
			case 1:
				if (externalIntent) {
					recorder.clear();
					break;
				}
				finish();
				break;
			case 2:
				recorder.stop();
				saveRecordingToMedia();
				break;
			default:
				break;
			}

			recorder.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The recorder is reset when the new intent is external or when the external flag changed
		// from the previous intent.
		boolean lastExternalIntent = externalIntent;

		handleLaunchIntent(intent);

		if (externalIntent || (lastExternalIntent != externalIntent)) {
			recorder.reset();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes every menu item without acting on it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		paused = false;

		MobclickAgent.onPause(this);
		// The recorder keeps running across a pause only in state 1, for a normal launch with no
		// size limit; otherwise it is stopped and saved, and its notification is cancelled.
		if (recorder.getState() != 1 || externalIntent || maxFileSize != -1L) {
			recorder.stop();
			saveRecordingToMedia();
			((NotificationManager) getSystemService("notification")).cancel(62343234);
		}

		// stateReceiver is registered in onResume, so the two calls pair up.
		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
		}
		wasPaused = true;
		recorderPaused = true;
		try {
			// A running RecorderService is sent action_type 3 here and 4 in onResume.
			if (RecorderService.isRunning()) {
				Intent i = new Intent(this, RecorderService.class);
				i.putExtra("action_type", 3);
				startService(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean shouldEnable = true;

		menu.clear();
		// The menu is built only outside states 1 and 2; returning false in those states keeps the
		// menu from showing.
		if (recorder.getState() != 1 && recorder.getState() != 2) {
			getMenuInflater().inflate(R.layout.chat_record_options_menu, menu);
		} else {
			shouldEnable = false;
		}

		return shouldEnable;
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Concatenates the text of all results, appends it to the input, and moves the cursor to
		// the end.
		StringBuilder sb = new StringBuilder();
		for (RecognizerResult result : results) {
			sb.append(result.text);
		}
		inputEditText.append(sb);
		inputEditText.setSelection(inputEditText.length());
	}

	@Override
	protected void onResume() {
		super.onResume();

		paused = false;
		ActivityTracker.currentActivity = "SendSecretSmsNew";
		MobclickAgent.onResume(this);
		com.a.a.a.a(this);

		// Reloads the cached upload token on every resume.
		uploadToken = prefs.getString("", "");

		String mimeTypeApp = SoundRecorderPreferenceActivity.getRecordMimeType(this);

		// If the preferred record type changed while paused, the current sample is saved and the
		// recorder is reset to the new type.
		if (wasPaused && !TextUtils.equals(mimeTypeApp, mimeType)) {
			saveRecordingToMedia();
			recorder.reset();
			mimeType = mimeTypeApp;
		}
		wasPaused = false;
		// A recorder that cannot sync with the service starts over.
		if (!recorder.syncStateWithService()) {
			recorder.reset();
		}
		// In state 1 the bit rate is set again; in other states, a sample file that no longer
		// exists resets the recorder.
		if (recorder.getState() == 1) {
			if (!recorder.getSampleFile().getName().endsWith("")) {
				recorder.reset();
			} else {
				if (!externalIntent) {
					recorder.getSampleFile().getName().replace("", "");
				}
				recorderSession.setBitRate(16384);
			}
		} else {
			File sampleFile = recorder.getSampleFile();
			if (sampleFile != null && !sampleFile.exists()) {
				recorder.reset();
			}
		}

		// Listens for the recorder broadcast until onPause unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.soundrecorder.broadcast");
		registerReceiver(stateReceiver, filter);

		recorderPaused = false;

		updateRecorderState();

		try {
			if (RecorderService.isRunning()) {
				recorderServiceIntent = new Intent(this, RecorderService.class);
				recorderServiceIntent.putExtra("action_type", 4);
				startService(recorderServiceIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only when a sample exists. The recorder's own state is skipped while in state 1,
		// but the interrupted flag and size limit are always kept under recorder_state for
		// onCreate.
		if (recorder.sampleLength() != 0) {
			Bundle b = new Bundle();
			if (recorder.getState() != 1) {
				recorder.saveState(b);
			}
			b.putBoolean("sample_interrupted", sampleInterrupted);
			b.putLong("max_file_size", maxFileSize);
			outState.putBundle("recorder_state", b);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStateChanged(int state) {
		// Entering state 1 or 2 clears any earlier interruption and error, so updateRecorderState
		// does not repeat them.
		if (state == 2 || state == 1) {
			sampleInterrupted = false;
			errorMessage = null;
		}
		updateRecorderState();
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = false;

		com.a.a.a.b(this);

		// An external request ends when the screen stops being visible.
		if (externalIntent) {
			finish();
		}
	}
}
