/*
 * Builds one message row from the activity's shared messages list. Each row shows the sender and
 * time, and the HTML text with images resolved through the activity's imageGetter. The row's side
 * padding tells own messages from those of others.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.Login;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/** Rows of MessageListActivity: own messages are indented from the left, others' from the right. */
class MessageListAdapter extends BaseAdapter {
	private final MessageListActivity activity;
	private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	MessageListAdapter(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(activity).inflate(R.layout.lmall_message_item, parent, false);
		}
		HashMap<String, Object> message = activity.messages.get(position);
		// The current user's uid is compared against the message's "uid" value with equals, so the
		// two must have the same type to match.
		boolean mine = Login.getUid(activity).equals(message.get("uid"));
		// Own messages are padded on the left, others on the right, each by paddingPx.
		convertView.setPadding(mine ? activity.paddingPx : 0, 0, mine ? 0 : activity.paddingPx, 0);
		((TextView) convertView.findViewById(R.id.msg_name)).setText(message.get("uname") + "  "
				+ format.format(new Date((Long) message.get("dateline") * 1000)));
		((TextView) convertView.findViewById(R.id.msg_text)).setText(Html.fromHtml((String) message.get("text"), activity.imageGetter, null));
		// dateline is in seconds: 1700000000 becomes 1700000000000 ms before formatting as
		// month-day hour:minute.
		return convertView;
	}
}
