/*
 * Opens a tapped topic in WebActivity at a page address built from ApiConfig's host and the
 * topic's id.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Topic;

class TryOutGoodsDetailActivity$8 implements AdapterView.OnItemClickListener {
	final TryOutGoodsDetailActivity activity;

	TryOutGoodsDetailActivity$8(TryOutGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's item is cast to Topic, so the adapter must supply Topic items or this throws
		// ClassCastException.
		Topic topic = (Topic) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, WebActivity.class);
		// Topic id 42 gives host + "/topic/id-42.html".
		intent.putExtra("url", ApiConfig.host + "/topic/id-" + topic.id + ".html");
		activity.startActivity(intent);
	}
}
