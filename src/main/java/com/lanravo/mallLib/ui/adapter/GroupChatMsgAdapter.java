/*
 * Binds group-chat messages to rows of R.layout.group_chat_msg_item, reading the backing list from
 * its end so that row 0 shows the list's last element. getView reuses the row, aligns it right
 * when the message's uid is the logged-in user's and adds a sending or failed marker to the
 * nickname from sendOr. It then fills the text and image by messageType. A long press hands the
 * message's list index and fields to the SendSecretSmsNew host's showActionDialog, so that index
 * must stay in step with the list this adapter holds. Voice rows play through the shared Recorder.
 */
package com.lanravo.mallLib.ui.adapter;

import java.util.List;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.a.a.j;
import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.SendSecretSmsNew;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsg;
import com.lanravo.mallLib.MaMaHelp.utils.OnStateChangedListener;
import com.lanravo.mallLib.MaMaHelp.utils.Recorder;
import com.lanravo.mallLib.db.GroupChatMsgDao;
import com.lanravo.mallLib.view.ShareTextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The chat thread, oldest at the top (the list holds the newest first); a long press offers delete or report. */
public class GroupChatMsgAdapter extends BaseAdapter {
	public AnimationDrawable voiceAnimation;
	/**
	 * Set to false by each voice-row tap just before playback starts; nothing in this class sets
	 * it to true.
	 */
	public boolean animationStopped;
	private final SendSecretSmsNew chat;
	/**
	 * Held as passed, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private final List<GroupChatMsg> messages;
	private final Html.ImageGetter imageGetter;
	private final Recorder recorder;

	public GroupChatMsgAdapter(SendSecretSmsNew chat, List<GroupChatMsg> messages, Html.ImageGetter imageGetter, Recorder recorder,
			OnStateChangedListener listener, String roomId, GroupChatMsgDao dao, j client) {
		this.chat = chat;
		this.messages = messages;
		this.imageGetter = imageGetter;
		this.recorder = recorder;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public GroupChatMsg getItem(int position) {
		// Reverses the order: with 5 messages, position 0 reads index 4 and position 4 reads index
		// 0; an empty list gives getCount 0, so this is not reached.
		return messages.get(messages.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row keeps the values from its last message, so every view below must be
			// set on each call, including the cleared click listener and empty text.
			view = LayoutInflater.from(chat).inflate(R.layout.group_chat_msg_item, parent, false);
		}
		final GroupChatMsg m = getItem(position);
		// The index into messages rather than the row position, captured for the long-press
		// dialog; with 10 messages, position 2 gives index 7.
		final int index = messages.size() - 1 - position;
		((LinearLayout) view).setGravity(TextUtils.equals(m.uid, Login.getUid(chat)) ? Gravity.RIGHT : Gravity.LEFT);
		((TextView) view.findViewById(R.id.chat_item_name)).setText((m.nickname == null ? "" : m.nickname)
				+ ("2".equals(m.sendOr) ? chat.getString(R.string.chat_sending) : "0".equals(m.sendOr) ? chat.getString(R.string.chat_send_failed) : ""));
		TextView text = (TextView) view.findViewById(R.id.chat_item_text);
		ImageView image = (ImageView) view.findViewById(R.id.chat_item_image);
		// Only type "101" shows the image view; every other type hides it so a recycled row does
		// not keep showing an earlier picture.
		image.setVisibility("101".equals(m.messageType) ? View.VISIBLE : View.GONE);
		// Drops a voice listener that a recycled row may still carry; only type "102" sets a new
		// one below.
		text.setOnClickListener(null);
		if ("101".equals(m.messageType)) {
			text.setText("");
			ImageLoader.getInstance().displayImage(
					m.imageUrl.startsWith("/") ? "file://" + m.imageUrl : "http://" + SendSecretSmsNew.imageHost + "/" + m.imageUrl, image);
		} else if ("102".equals(m.messageType)) {
			text.setText(chat.getString(R.string.chat_voice, m.audioTime));
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animationStopped = false;
					// An absolute path plays as it is; a bare name is resolved under the external
					// storage directory's /example/voice/ folder.
					recorder.startPlayback(m.audioUrl.startsWith("/") ? m.audioUrl
							: Environment.getExternalStorageDirectory().getAbsolutePath() + "/example/voice/" + m.audioUrl);
				}
			});
		} else if ("103".equals(m.messageType)) {
			text.setText(m.title);
		} else if ("104".equals(m.messageType)) {
			text.setText(m.cityName + " " + m.address);
		} else {
			// Any other type is HTML-escaped with its emoji codes turned into img tags, which
			// imageGetter resolves to drawables.
			text.setText(Html.fromHtml(ShareTextUtil.convertToHtml(m.text), imageGetter, null));
		}
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// index is in list order, not display order, and goes to the dialog together with
				// uid, id, nickname and text.
				chat.showActionDialog(index, m.uid, m.id, m.nickname, m.text);
				// Returning true consumes the long press so no ordinary click follows.
				return true;
			}
		});
		return view;
	}
}
