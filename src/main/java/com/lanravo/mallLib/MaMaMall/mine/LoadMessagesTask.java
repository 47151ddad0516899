/*
 * Fetches one page of message history using the activity's cursor and merges it into the
 * activity's list on the UI thread. The network call and JSON parsing run on whatever thread calls
 * run. Every change to the activity's shared fields (messages, cursor, hasMore, pending, footer
 * and reload views) happens inside runOnUiThread.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.text.TextUtils;
import android.view.View;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.AppConstants;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** Loads a page of messages older than the cursor, newest first. */
class LoadMessagesTask implements Runnable {
	private final MessageListActivity activity;
	private final Boolean reset;

	LoadMessagesTask(MessageListActivity activity, Boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public void run() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", "2");
		// An empty cursor sends no max_id; otherwise the cursor is sent as max_id.
		if (!TextUtils.isEmpty(activity.cursor)) {
			params.put("max_id", activity.cursor);
		}
		final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		boolean failed = false;
		try {
			JSONObject json = new JSONObject(HttpRequest.sendGetRequestWithMd5(activity, AppConstants.apiHost + "/msg/history", params));
			// A ret other than "0" yields an empty page, not a failure, so the load-more button
			// then hides.
			if ("0".equals(json.getString("ret"))) {
				JSONArray array = json.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject m = array.getJSONObject(i);
					// Each item's data field is itself a JSON string and is parsed a second time.
					JSONObject data = new JSONObject(m.getString("data"));
					HashMap<String, Object> message = new HashMap<String, Object>();
					message.put("id", m.getString("id"));
					message.put("dateline", m.optLong("dateline"));
					message.put("uid", data.optString("uid"));
					message.put("uname", data.optString("uname"));
					message.put("text", data.optString("text"));
					list.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		final boolean loadFailed = failed;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideLoading();
				if (reset) {
					activity.messages.clear();
				}
				activity.messages.addAll(list);
				if (!list.isEmpty()) {
					// The cursor becomes the last item's id, so the next request continues after
					// this page.
					activity.cursor = (String) list.get(list.size() - 1).get("id");
				}
				// A page of 20 or more means more may follow.
				activity.hasMore = list.size() >= 20;
				activity.pending = false;
				activity.lastLoadTime = System.currentTimeMillis();
				// After a failure the button stays visible, so the user can try again even though
				// hasMore is false.
				activity.footerView.findViewById(R.id.load_more_button).setVisibility(activity.hasMore || loadFailed ? View.VISIBLE : View.GONE);
				activity.footerView.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
				if (activity.messages.isEmpty()) {
					activity.reloadView.setVisibility(View.VISIBLE);
					activity.reloadView.setloadEmpty();
				} else {
					activity.reloadView.setVisibility(View.GONE);
				}
				activity.adapter.notifyDataSetChanged();
			}
		});
	}
}
